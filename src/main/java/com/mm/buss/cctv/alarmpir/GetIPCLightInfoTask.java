/*
 * Reads the PIR alarm parameters of one channel from a logged-in device with
 * INetSDK.GetPirAlarmParam. It passes the result code and the output struct to a callback, and
 * SetIPCLightInfoTask takes that same struct type as its input.
 */
package com.mm.buss.cctv.alarmpir;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_GET_PIR_ALARM_PARAM;
import com.company.NetSDK.NET_OUT_GET_PIR_ALARM_PARAM;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class GetIPCLightInfoTask extends BaseTask {
    private OnGetPCLightInfoCallback callback;
    private int nChannel;
    /**
     * Created fresh in doTask, so it is null until then; the callback receives it even when the
     * read failed.
     */
    private NET_OUT_GET_PIR_ALARM_PARAM outGet;

    public GetIPCLightInfoTask(Device mDevice,int channelId, OnGetPCLightInfoCallback callback) {
        mLoginDevice = mDevice;
        nChannel = channelId;
        this.callback = callback;
    }

    public interface OnGetPCLightInfoCallback{
        public void OnGetPCLightInfoResult(int result, NET_OUT_GET_PIR_ALARM_PARAM para);
    }


    @Override
    protected Integer doTask(LoginHandle loginHandle, String... strings) {
        NET_IN_GET_PIR_ALARM_PARAM inGet = new NET_IN_GET_PIR_ALARM_PARAM();
        inGet.nChannel = nChannel;
        outGet = new NET_OUT_GET_PIR_ALARM_PARAM();
        boolean b = INetSDK.GetPirAlarmParam(loginHandle.handle,inGet,outGet,5000);
        return b ? 0 : INetSDK.GetLastError();
    }

    @Override
    protected void onPostExecute(Integer result) {
        if(callback != null){
            callback.OnGetPCLightInfoResult(result,outGet);
        }
    }
}
