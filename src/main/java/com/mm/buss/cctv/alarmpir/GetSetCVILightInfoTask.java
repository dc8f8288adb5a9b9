/*
 * Reads or writes the coaxial light config of one channel, with the direction chosen by isSetLight
 * at construction. Both directions use INetSDK.GetConfig or SetConfig with the same config type
 * and channel. The outcome code, the mode flag and lightData go to one callback, so the receiver
 * can tell which direction finished. In read mode lightData holds the fetched struct; in write
 * mode it is the struct that was sent.
 */
package com.mm.buss.cctv.alarmpir;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CFG_COAXIAL_LIGHT_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class GetSetCVILightInfoTask extends BaseTask{
    private GetSetCVILightInfoTaskCallback mCallback;
    private int nChannelID = -1;
    private boolean isSetLight = false;
    /**
     * Input in write mode, output in read mode; a read replaces it only when GetConfig succeeds,
     * so a failed read that started from null reports null.
     */
    private NET_CFG_COAXIAL_LIGHT_INFO lightData;


    public GetSetCVILightInfoTask(Device mDevice,int channelID, boolean isSetLight,NET_CFG_COAXIAL_LIGHT_INFO lightData,
                                  GetSetCVILightInfoTaskCallback callback){
        mLoginDevice = mDevice;
        nChannelID = channelID;
        mCallback = callback;
        this.isSetLight = isSetLight;
        if(lightData != null){
            this.lightData = lightData;
        }

    }

    public interface GetSetCVILightInfoTaskCallback{
        public void OnGetSetCVILightInfoResult(int result, boolean isSetLight,NET_CFG_COAXIAL_LIGHT_INFO data);
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... strings) {
        // 6: coaxial light config operation type
        int emCfgOpType = 6;
        int nRet = 0;
        if(!isSetLight) {
            // Reading into a fresh struct keeps a failed read from touching lightData.
            NET_CFG_COAXIAL_LIGHT_INFO cfgData = new NET_CFG_COAXIAL_LIGHT_INFO();
            boolean bRet = INetSDK.GetConfig(loginHandle.handle,emCfgOpType,nChannelID,cfgData,5000,null);
            if(bRet) {
                lightData = cfgData;
                nRet = 0;
            }else{
                nRet = INetSDK.GetLastError();
            }
        }else{
            if(lightData != null){
                boolean bRet = INetSDK.SetConfig(loginHandle.handle,emCfgOpType,nChannelID,lightData,5000,null,null);
                nRet = bRet ? 0 : INetSDK.GetLastError();
            }else{
                nRet = INetSDK.GetLastError();
            }
        }

        return nRet;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if(mCallback != null){
            mCallback.OnGetSetCVILightInfoResult(result,isSetLight,lightData);
        }
    }


}
