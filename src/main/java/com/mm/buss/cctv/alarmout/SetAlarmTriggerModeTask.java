/*
 * Writes a caller-built array of alarm-output trigger modes to a device with one SDK control call.
 * It uses the same type code that QueryAlarmOutModeTask passes to its state query. It then reports
 * the result code to its listener along with the same array.
 */
package com.mm.buss.cctv.alarmout;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class SetAlarmTriggerModeTask extends BaseTask {
    private SetAlarmTriggerModeListener mListener;

    private TRIGGER_MODE_CONTROL[] mAlarmTriggerModes;

    public SetAlarmTriggerModeTask(Device loginDevice, TRIGGER_MODE_CONTROL[] pnt, SetAlarmTriggerModeListener listener) {
        mLoginDevice = loginDevice;
        mAlarmTriggerModes = pnt;
        mListener = listener;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (null != mListener) {
            // Passes back the array object the caller supplied, so the listener sees exactly what
            // was requested.
            mListener.onSetAlarmTriggerModeListener(result, mAlarmTriggerModes);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        // 7: 报警输出触发方式
        boolean nRet = INetSDK.IOControl(loginHandle.handle, 7, mAlarmTriggerModes);
        int result = 0;
        if (!nRet) {
            result = INetSDK.GetLastError();
        }
        // 0 on success; otherwise the SDK's last error code, fetched right after the failed call.
        return result;
    }

    public interface SetAlarmTriggerModeListener {
        /**
         * 设置报警输出触发方式回调
         * @param result
         * @param pnt
         */
        public void onSetAlarmTriggerModeListener(int result, TRIGGER_MODE_CONTROL[] pnt);
    }

}
