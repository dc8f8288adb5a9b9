/*
 * Sends one "ExAlarmOut" configuration, for the alarm output numbered by num, to a logged-in
 * device through CommonConfigServer, and reports the outcome as an int: 0 on success or the SDK's
 * last error code. The constructor stores the device in the inherited mLoginDevice, along with the
 * number, the config object and the listener. doTask builds the request from these stored values,
 * and onPostExecute hands the code on to the listener.
 */
package com.mm.buss.cctv.alarmout;

import com.company.NetSDK.CFG_EXALARMOUTPUT_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;

public class SetAlarmboxAlarmOutTask extends BaseTask{

    private CFG_EXALARMOUTPUT_INFO mExAlarmOutput_Info;
    private int mNum;
    private SetAlarmboxAlarmOutListener mListener;

    public SetAlarmboxAlarmOutTask(Device device, int num , CFG_EXALARMOUTPUT_INFO exalarmoutput_info, SetAlarmboxAlarmOutListener listener)
    {
        mLoginDevice = device;
        mNum = num;
        mExAlarmOutput_Info = exalarmoutput_info;
        mListener = listener;
    }
    @Override
    protected Integer doTask(LoginHandle handler, String... params) {
        IN_SetNewDevConfig inSetParams = new IN_SetNewDevConfig();

        inSetParams.nCommand = "ExAlarmOut";

        inSetParams.nChannelID = mNum;

        inSetParams.nCommandObject = mExAlarmOutput_Info;

        OUT_SetNewDevConfig outSetParams = new OUT_SetNewDevConfig();

        // The handle comes from the LoginHandle passed in, so the device must already be logged in
        // when doTask runs.
        boolean bRet = CommonConfigServer.instance().setNewDevConfig(handler.handle, inSetParams, outSetParams);

        if (!bRet) {
            LogHelper.d("blue", "SetDevConfig failed!", null);

            // GetLastError is read straight after the failed call, so the code describes this
            // request and not a later one.
            return Integer.valueOf(INetSDK.GetLastError());
        } else {
            LogHelper.d("blue", "SetDevConfig Succeed!", null);

            return 0;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // With no listener the result is simply dropped.
        if (mListener != null )
        {
            mListener.onSetAlarmboxAlarmOutListener(result.intValue());
        }
    }

    public interface SetAlarmboxAlarmOutListener
    {
        public void onSetAlarmboxAlarmOutListener(int result);
    }
}
