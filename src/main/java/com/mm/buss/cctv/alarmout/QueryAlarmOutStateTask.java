/*
 * Reads the on/off control state of each alarm output with the same SDK query issued twice. The
 * first call passes no array and only learns the output count; the second passes an array of that
 * size to be filled. The filled array is kept in a field and handed to the listener with the
 * device ID and result code. It stays null if the first query fails.
 */
package com.mm.buss.cctv.alarmout;

import android.annotation.SuppressLint;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

@SuppressLint("UseValueOf")
public class QueryAlarmOutStateTask extends BaseTask {
    private OnQueryAlarmOutStateListener mListener;

    private ALARM_CONTROL[] mAlarmCtrol;

    public QueryAlarmOutStateTask(Device loginDevice, OnQueryAlarmOutStateListener listener) {
        mLoginDevice = loginDevice;
        mListener = listener;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (null != mListener) {
            mListener.onQueryResult(result, mLoginDevice.getId(), mAlarmCtrol);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        Integer IOCount = new Integer(0);
        // 先查询通道数，再查询各通道状态
        boolean nRet = INetSDK.QueryIOControlState(loginHandle.handle, 2, null, IOCount, 5000);
        if (!nRet) {
            return INetSDK.GetLastError();
        }
        // Sized from IOCount after the first query, e.g. a count of 3 gives three blank
        // ALARM_CONTROL objects for the device to fill.
        mAlarmCtrol = new ALARM_CONTROL[IOCount.intValue()];
        for (int i = 0; i < mAlarmCtrol.length; i++) {
            mAlarmCtrol[i] = new ALARM_CONTROL();
        }
        int result = 0;
        // The same IOCount is passed back as the capacity of the array being filled.
        nRet = INetSDK.QueryIOControlState(loginHandle.handle, 2, mAlarmCtrol, IOCount, 5000);
        if (!nRet) {
            result = INetSDK.GetLastError();
        }
        return result;
    }

    public interface OnQueryAlarmOutStateListener {
        /**
         * 查询报警输出控制回调
         * @param result
         * @param deviceID
         * @param mAlarmCtrol
         */
        public void onQueryResult(int result, int deviceID, ALARM_CONTROL[] mAlarmCtrol);
    }
}
