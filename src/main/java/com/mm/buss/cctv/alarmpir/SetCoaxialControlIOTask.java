/*
 * Switches a coaxial light or speaker on a camera channel on or off, chosen by isPaas: either
 * directly over a local SDK login or through a cloud (PaaS) API. Unlike the BaseTask subclasses,
 * it extends AsyncTask itself, so doInBackground obtains and releases the login handle. On either
 * path, onPostExecute returns the code together with the request's parameters, so the receiver can
 * match it to the request.
 */
package com.mm.buss.cctv.alarmpir;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_CONTROL_COAXIAL_CONTROL_IO;
import com.company.NetSDK.NET_OUT_CONTROL_COAXIAL_CONTROL_IO;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;

public class SetCoaxialControlIOTask extends AsyncTask<String,Integer,Integer>{
    private SetCoaxialControlIOResult callback;
    private int channelID;
    private Device mLoginDevice;
    private boolean isPaas = false;
    private boolean isOpen;
    private int type;
    /**
     * Values for type: each one selects the device's emType in the local path and the feature in
     * the cloud path.
     */
    public static final int TYPE_FLIR_LIGHT = 0;
    public static final int TYPE_FLIR_SPEAK = 1;

    public SetCoaxialControlIOTask(Device mDevice, boolean isPaas, int channelID, int type, boolean isOpen, SetCoaxialControlIOResult callback){
        mLoginDevice = mDevice;
        this.isPaas = isPaas;
        this.callback = callback;
        this.isOpen = isOpen;
        this.type = type;
        this.channelID = channelID;
    }

    public interface SetCoaxialControlIOResult{
         public void OnSetCoaxialControlIO(boolean isPaas, int result,int type,boolean isOpen,int id,int channelID);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        int nRet = 0;
        if(!isPaas) {
            LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mLoginDevice);
            // A handle of 0 means no login was obtained; its errorCode is returned and nothing is
            // released.
            if (loginHandle.handle == 0) {
                return loginHandle.errorCode;
            }
            nRet = setLocalDevice(loginHandle);
            // Releases the login taken above, keyed by the device id as a string; it runs after
            // setLocalDevice whether or not that call succeeded.
            LoginManager.instance().release(String.valueOf(mLoginDevice.getId()));
        }else{
            nRet = setPaasDevice();
        }
        return nRet;
    }

    private Integer setLocalDevice(LoginHandle loginHandle){
        NET_IN_CONTROL_COAXIAL_CONTROL_IO stIn = new NET_IN_CONTROL_COAXIAL_CONTROL_IO();
        stIn.nChannel = channelID;
        // Only stInfo[0] is filled, so the command carries one entry.
        stIn.nInfoCount = 1;
        // emSwicth: 1 = open, 2 = close
        if(type == TYPE_FLIR_LIGHT){
            stIn.stInfo[0].emType = 1;
            if (isOpen){
                stIn.stInfo[0].emSwicth = 1;
            }else{
                stIn.stInfo[0].emSwicth = 2;
            }
            // Both types use emMode 2 and the same on/off mapping; they differ only in emType (1
            // for light, 2 for speaker).
            stIn.stInfo[0].emMode = 2;
        }else if(type == TYPE_FLIR_SPEAK){
            stIn.stInfo[0].emType = 2;
            if (isOpen){
                stIn.stInfo[0].emSwicth = 1;
            }else{
                stIn.stInfo[0].emSwicth = 2;
            }
            stIn.stInfo[0].emMode = 2;
        }

        NET_OUT_CONTROL_COAXIAL_CONTROL_IO stOut = new NET_OUT_CONTROL_COAXIAL_CONTROL_IO();
        // 65559: coaxial control IO command
        boolean ret = INetSDK.ControlDeviceEx(loginHandle.handle,
                65559,
                stIn,stOut,5000);
        return ret == true ? 0 : INetSDK.GetLastError();
    }

    private Integer setPaasDevice(){
        // Starts at -1, so a type that matches neither constant, or an exception in either branch,
        // returns -1.
        int nRet = -1;
        HashMap<String,Boolean> queryMap;
        try{
            queryMap = new HashMap<>();
            if(type == TYPE_FLIR_LIGHT) {
                // Only the light state goes in the body, under "whiteLight" with isOpen as the
                // value; getIp() is passed as the target of the call.
                queryMap.put("whiteLight", isOpen);
                String json = JsonUtil.makeSetDeviceAbilityStatusBody(queryMap).toString();
                String result = Easy4IpComponentApi.instance().SetDeviceAbilityStatus(mLoginDevice.getIp(), json);
                // The code parsed from the response becomes the task result.
                nRet = JsonUtil.parseJSONToResult(result);
            }else if(type == TYPE_FLIR_SPEAK){  //喊话
                SoundCameraStatusInfo info = ProviderManager.getSassProvider().startSiren(mLoginDevice.getIp(),
                        TimeUtils.changeTimeFormat("%04d%02d%02dT%02d%02d%02d"),
                        15000);
                // Success here means only that startSiren returned an object; the code is then
                // 20000, otherwise -1.
                nRet = info != null ? 20000 : -1;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return nRet;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            // The device id sent here is the same id the local path used to release the login.
            callback.OnSetCoaxialControlIO(isPaas, result,type,isOpen,mLoginDevice.getId(),channelID);
        }
    }
}
