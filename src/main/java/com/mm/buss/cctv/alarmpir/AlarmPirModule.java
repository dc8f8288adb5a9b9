/*
 * Single entry point for a channel's PIR light features. Each public request method starts a new
 * background task for one device and channel, and this module, as the callback of every task,
 * forwards each result to one shared AlarmPirGetCallback. The callback in place when a task
 * finishes is the one that receives the result; with none set, the result is dropped. Forwarded
 * results carry no device or channel, so a caller with several requests in flight must tell them
 * apart itself. Coaxial (CVI) light config goes through GetSetCVILightInfoTask, and IPC PIR alarm
 * params through GetIPCLightInfoTask and SetIPCLightInfoTask.
 */
package com.mm.buss.cctv.alarmpir;

import com.company.NetSDK.NET_CFG_COAXIAL_LIGHT_INFO;
import com.company.NetSDK.NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS;
import com.company.NetSDK.NET_OUT_GET_PIR_ALARM_PARAM;
import com.mm.android.mobilecommon.entity.db.Device;

public class AlarmPirModule implements GetCoaxialControlIOCapsTask.GetCoaxialControlIOCapsResult,
                                       QueryChannelTypeTask.QueryChannelTypeCallback,
                                       GetSetCVILightInfoTask.GetSetCVILightInfoTaskCallback,
                                       GetIPCLightInfoTask.OnGetPCLightInfoCallback,
                                       SetIPCLightInfoTask.OnSetIPCLightInfoCallback

{
    /**
     * Private so that the Holder instance is the only one.
     */
    private AlarmPirModule()
    {

    }

    public interface AlarmPirGetCallback{
        public void OnGetPirLightCaps(int result, NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS out);

        public void OnQueryChannelType(int result,int channelType);

        public void OnGetCVILightInfo(int result,NET_CFG_COAXIAL_LIGHT_INFO cviLightInfo);

        public void OnSetCVILightInfo(int result);

        public void OnGetIPCLightInfo(int result,NET_OUT_GET_PIR_ALARM_PARAM para);

        public void OnSetIPCLightInfo(int result);
    }

    private AlarmPirGetCallback mCallBack = null;

    /**
     * Holder idiom: the JVM creates the instance the first time instance() touches Holder, and
     * class initialization makes that creation happen once even across threads.
     */
    private static class Holder
    {
        private static final AlarmPirModule instance = new AlarmPirModule();
    }

    public static AlarmPirModule instance()
    {
        return Holder.instance;
    }

    /**
     * Replaces any earlier callback; passing null silences all later results, including those of
     * tasks already running.
     */
    public void setCallback(AlarmPirGetCallback callBack){
        mCallBack = callBack;
    }

    public void hasPirLightCaps(Device device,int channelNum){
        GetCoaxialControlIOCapsTask capsTask = new GetCoaxialControlIOCapsTask(device,channelNum,this);
        capsTask.execute();
    }

    public void queryChannelType(Device device,int channelNum){
        QueryChannelTypeTask queryType = new QueryChannelTypeTask(device,channelNum,this);
        queryType.execute();
    }

    public void getCVILightInfo(Device device,int channelNum){
        // false selects read mode, and null data lets the task fill its own struct.
        GetSetCVILightInfoTask getTask = new  GetSetCVILightInfoTask(device,channelNum,false,null,this);
        getTask.execute();
    }

    public void setCVILightInfo(Device device,int channelNum,NET_CFG_COAXIAL_LIGHT_INFO data){
        GetSetCVILightInfoTask getTask = new  GetSetCVILightInfoTask(device,channelNum,true,data,this);
        getTask.execute();
    }

    public void getIPCLightInfo(Device device,int channelNum){
        GetIPCLightInfoTask getIpcLightTask = new GetIPCLightInfoTask(device,channelNum,this);
        getIpcLightTask.execute();
    }

    /**
     * Only data.stPirAlarmInfo is written to the device, and data must not be null.
     */
    public void setIPCLightInfo(Device device,int channelNum,NET_OUT_GET_PIR_ALARM_PARAM data){
        SetIPCLightInfoTask setIPCLightInfoTask = new SetIPCLightInfoTask(device,channelNum,data,this);
        setIPCLightInfoTask.execute();

    }


    @Override
    public void OnGetCoaxialControlIOCap(int result, NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS out) {
        if(mCallBack != null){
            mCallBack.OnGetPirLightCaps(result,out);
        }
    }

    @Override
    public void OnQueryChannelTypeResult(int result, int channelType) {
        if(mCallBack != null){
            mCallBack.OnQueryChannelType(result,channelType);
        }
    }

    @Override
    public void OnGetSetCVILightInfoResult(int result, boolean isSetLight,NET_CFG_COAXIAL_LIGHT_INFO data) {
        if(mCallBack != null){
            if(isSetLight){
                mCallBack.OnSetCVILightInfo(result);
            }else {
                mCallBack.OnGetCVILightInfo(result, data);
            }
        }
    }

    @Override
    public void OnGetPCLightInfoResult(int result, NET_OUT_GET_PIR_ALARM_PARAM para) {
        if(mCallBack != null){
            mCallBack.OnGetIPCLightInfo(result,para);
        }
    }

    @Override
    public void OnSetIPCLightInfoResult(int result) {
        if(mCallBack != null){
            mCallBack.OnSetIPCLightInfo(result);
        }
    }
}
