/*
 * Sends a caller-built ALARM_CONTROL array to a logged-in device in one SDK control call, then
 * reports the outcome and the same array to its listener.
 */
package com.mm.buss.cctv.alarmout;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class IOControlTask extends BaseTask {
    private IOControlListener mListener;

    private ALARM_CONTROL[] mAlarmCtrol;

    public IOControlTask(Device loginDevice, ALARM_CONTROL[] pnt, IOControlListener listener) {
        mLoginDevice = loginDevice;
        mAlarmCtrol = pnt;
        mListener = listener;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (null != mListener) {
            // The array passed back is the object the caller gave the constructor; it is not a new
            // array read from the device.
            mListener.onControlListener(result, mAlarmCtrol);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        // 2: 报警输出控制
        boolean nRet = INetSDK.IOControl(loginHandle.handle, 2, mAlarmCtrol);
        int result = 0;
        if (!nRet) {
            // 0 means success. On failure the SDK's last error code is returned instead, read
            // right after the failed call.
            result = INetSDK.GetLastError();
        }
        return result;
    }

    public interface IOControlListener {
        /**
         * 报警输出控制回调
         * @param result
         * @param pnt
         */
        public void onControlListener(int result, ALARM_CONTROL[] pnt);
    }

}
