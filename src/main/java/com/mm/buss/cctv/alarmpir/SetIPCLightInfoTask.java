/*
 * Writes the PIR alarm settings of one channel to a logged-in device with INetSDK.SetPirAlarmParam
 * and reports 0 or the SDK error code to a callback. Its input is a NET_OUT_GET_PIR_ALARM_PARAM,
 * the struct GetIPCLightInfoTask produces, and only its stPirAlarmInfo is sent.
 */
package com.mm.buss.cctv.alarmpir;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_SET_PIR_ALARM_PARAM;
import com.company.NetSDK.NET_OUT_GET_PIR_ALARM_PARAM;
import com.company.NetSDK.NET_OUT_SET_PIR_ALARM_PARAM;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class SetIPCLightInfoTask extends BaseTask{

    private OnSetIPCLightInfoCallback callback;
    private NET_OUT_GET_PIR_ALARM_PARAM outGet;
    private int channelId;

    public SetIPCLightInfoTask(Device mDevice,int channelId,NET_OUT_GET_PIR_ALARM_PARAM outGet, OnSetIPCLightInfoCallback callback) {
        mLoginDevice = mDevice;
        this.channelId = channelId;
        this.outGet = outGet;
        this.callback = callback;
    }

    public interface OnSetIPCLightInfoCallback{
        public void OnSetIPCLightInfoResult(int result);
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... strings) {
        NET_IN_SET_PIR_ALARM_PARAM inSet = new NET_IN_SET_PIR_ALARM_PARAM();
        inSet.nChannel = channelId;
        // The field is assigned by reference, so the settings sent are whatever outGet holds when
        // doTask runs; outGet must not be null.
        inSet.stPirAlarmInfo = outGet.stPirAlarmInfo;
        NET_OUT_SET_PIR_ALARM_PARAM outSet = new NET_OUT_SET_PIR_ALARM_PARAM();
        boolean b = INetSDK.SetPirAlarmParam(loginHandle.handle,inSet,outSet,5000);
        return b ? 0 : INetSDK.GetLastError();
    }

    @Override
    protected void onPostExecute(Integer result) {
        if(callback != null){
            callback.OnSetIPCLightInfoResult(result);
        }
    }
}
