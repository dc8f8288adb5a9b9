/*
 * Reads the trigger mode of every alarm output on a device in two SDK steps. First a device-config
 * read gives the number of alarm outputs; then an array of that length is filled by a state query.
 * The array is kept in a field so onPostExecute can hand it to the listener with the device ID and
 * result code. If the config read fails, the array is never created and the listener receives
 * null.
 */
package com.mm.buss.cctv.alarmout;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_SYSTEM_ATTR_CFG;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

@SuppressLint("UseValueOf")
public class QueryAlarmOutModeTask extends BaseTask {
    private OnQueryAlarmOutModeListener mListener;

    private TRIGGER_MODE_CONTROL[] mAlarmTriggerMode;

    public QueryAlarmOutModeTask(Device loginDevice, OnQueryAlarmOutModeListener listener) {
        mLoginDevice = loginDevice;
        mListener = listener;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (null != mListener) {
            mListener.onQueryResult(result, mLoginDevice.getId(), mAlarmTriggerMode);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        /** 获取设备报警输出通道数 */
        SDKDEV_SYSTEM_ATTR_CFG[] stSystemArr = new SDKDEV_SYSTEM_ATTR_CFG[1];
        stSystemArr[0] = new SDKDEV_SYSTEM_ATTR_CFG();
        Integer stRet = new Integer(0);
        // The device fills stSystemArr[0] in place, and its byAlarmOutNum sizes the array below;
        // the call waits up to 3000 ms.
        boolean zRet = INetSDK.GetDevConfig(loginHandle.handle, 1, -1, stSystemArr, stRet, 3000); 

        if (!zRet) {
            return INetSDK.GetLastError();
        }

        LogHelper.d("blue", "count = " + stSystemArr[0].byAlarmOutNum, null);
        
        int IOCount = stSystemArr[0].byAlarmOutNum;
        // Creates one blank element per output, e.g. 4 outputs give indexes 0 to 3. A count of 0
        // gives an empty array, which is still passed to the query.
        mAlarmTriggerMode = new TRIGGER_MODE_CONTROL[IOCount];
        for (int i = 0; i < mAlarmTriggerMode.length; i++) {
        	mAlarmTriggerMode[i] = new TRIGGER_MODE_CONTROL();
        }
        // 7: 报警输出触发方式
        boolean nRet = INetSDK.QueryIOControlState(loginHandle.handle, 7, mAlarmTriggerMode, IOCount, 5000);
        
        int result = 0;
        if (!nRet) {
            // A failure here still leaves the listener with the allocated array of blank elements,
            // alongside the error code.
            result = INetSDK.GetLastError();
        }
        return result;
    }

    public interface OnQueryAlarmOutModeListener {
        /**
         * 查询报警输出触发方式回调
         * @param result
         * @param deviceID
         * @param pnt
         */
        public void onQueryResult(int result, int deviceID, TRIGGER_MODE_CONTROL[] pnt);
    }
}
