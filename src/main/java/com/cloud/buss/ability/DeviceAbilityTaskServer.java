package com.cloud.buss.ability;

import java.util.HashMap;
import java.util.List;

/**
 * 功能描述: <br>
 * 〈设备能力集设置和获取操作实现类。〉
*/ 
public class DeviceAbilityTaskServer {
    /**
     * Built lazily by instance(). The class holds no other state, so every method below just
     * starts a new task.
     */
    private static DeviceAbilityTaskServer mInstance;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static DeviceAbilityTaskServer instance(){
        if(mInstance == null){
            mInstance = new DeviceAbilityTaskServer();
        }
        return mInstance;
    }

    /**
     * 功能描述: <br>
     * 〈获取单个设备和设备通道的能力集，获取到的数据为原始数据，业务层需要根据需要提取能力项！〉
     * @param listener 结果回调
     * @param sn 设备SN
     * @param channelid 通道Id，例如：“0”。当此值为空时，为获取设备本身的能力，否则为获取该通道的能力。
     * @return void
     */
    public void getDeviceCapabilitySet(GetDeviceCapabilitySetTask.GetDeviceCapabilitySetListener listener, String sn, String channelid){
        // Each call builds a new AsyncTask because an AsyncTask instance can run only once.
        // execute must be called from the main thread, and the listener is invoked there from
        // onPostExecute.
        GetDeviceCapabilitySetTask getDeviceCapabilitySetTask = new GetDeviceCapabilitySetTask(listener, sn, channelid);
        // The "" argument is ignored, since doInBackground reads only the constructor fields.
        getDeviceCapabilitySetTask.execute("");
    }

    /**
     * 功能描述: <br>
     * 〈通道能力查询〉
     * @param listener 结果回调
     * @param sn 设备SN
     * @param channelAbilityMap 通道号以及该通道查询的能力项，例如：
     *                          HashMap<Integer, String> channelAbilityMap = new HashMap<Integer, String>();
     *                          String type = "customHumanDetect";
     *                          channelAbilityMap.put(0, type);// 0：表示通道号
     * @return void
     */
    public void getChannelAblityStatus(GetChannelAbilityStatusTask.GetChannelAbilityStatusListener listener, String sn, HashMap<Integer, String> channelAbilityMap){
        // Results come back keyed by loop position in the reply, not by the channel numbers passed
        // in.
        GetChannelAbilityStatusTask channelAbilityStatusTask = new GetChannelAbilityStatusTask(listener, sn, channelAbilityMap);
        channelAbilityStatusTask.execute("");
    }

    /**
     * 功能描述: <br>
     * 〈查询设备能力〉
     * @param listener 结果回调
     * @param sn 设备SN
     * @param deviceAbilityList 设备能力项列表
     * @return void
     */
    public void getDeviceAblityStatus(GetDeviceAbilityStatusTask.GetDeviceAbilityStatusListener listener, String sn, List<String> deviceAbilityList){
        // The list is turned into the request body. The result map is null unless the reply code
        // is 20000.
        GetDeviceAbilityStatusTask deviceAbilityStatusTask = new GetDeviceAbilityStatusTask(listener, sn, deviceAbilityList);
        deviceAbilityStatusTask.execute("");
    }

    /**
     * 功能描述: <br>
     * 〈设置设备能力〉
     * @param listener 结果回调
     * @param sn 设备SN
     * @param deviceAbilityMap 设备能力项以及对应的状态，例如：
     *                         HashMap<String, Boolean> deviceAbilityMap = new HashMap<String, Boolean>();
     *                         String type = "recv_humandetect";
     *                         deviceAbilityMap.put(type, true);
     * @return void
     */
    public void setDeviceAblityStatus(SetDeviceAbilityStatusTask.SetDeviceAbilityStatusListener listener, String sn, HashMap<String, Boolean> deviceAbilityMap){
        // JsonUtil builds the body from the map, and the listener receives the same map back.
        SetDeviceAbilityStatusTask deviceAbilityStatusTask = new SetDeviceAbilityStatusTask(listener, sn, deviceAbilityMap);
        deviceAbilityStatusTask.execute("");
    }

    /**
     * 功能描述: <br>
     * 〈设置通道能力〉
     * @param listener 结果回调
     * @param sn 设备SN
     * @param channelId 通道号
     * @param channelAbilityMap 通道能力项以及对应的状态，例如：
     *                         HashMap<String, Boolean> deviceAbilityMap = new HashMap<String, Boolean>();
     *                         String type = "recv_humandetect";
     *                         deviceAbilityMap.put(type, true);
     * @return void
     */
    public void setChannelAblityStatus(SetChannelAbilityStatusTask.SetChannelAbilityStatusListener listener, String sn, int channelId, HashMap<String, Boolean> channelAbilityMap){
        // channelId and the map are echoed to the listener so the caller can match the reply.
        SetChannelAbilityStatusTask channelAbilityStatusTask = new SetChannelAbilityStatusTask(listener, sn, channelId, channelAbilityMap);
        channelAbilityStatusTask.execute("");
    }

    /**
     * 功能描述: <br>
     * 〈多通道统一设置能力项状态。〉
     * @param listener 结果回调
     * @param sn 设备SN
     * @param channelAbilityMap 该map里面的key作为通道号映射，value就是每个通道对应的能力项+能力项对应的状态，例如：
     * *                                        HashMap<Integer, HashMap<String, Boolean>> map = new HashMap<Integer, HashMap<String, Boolean>>();
     * *                                        HashMap<String, Boolean> abilityMap = new HashMap<String, Boolean>();
     * *                                        abilityMap.put("recv_alarm", true);
     * *                                        map.put(0, abilityMap);
     * @return void
     */
    public void setChannelListAblityStatus(SetChannelListAbilityStatusTask.SetChannelAbilityStatusListener listener, String sn, HashMap<Integer, HashMap<String, Boolean>> channelAbilityMap){
        // Keys must run from 0 to size-1. The task reads channels by index, so a gap yields null
        // and the constructor throws on the calling thread.
        SetChannelListAbilityStatusTask channelListAbilityStatusTask = new SetChannelListAbilityStatusTask(listener, sn, channelAbilityMap);
        channelListAbilityStatusTask.execute("");
    }

    /**
     * 功能描述: <br>
     * 〈获取设备各通道的人形检测接收状态。〉
     * @param listener 结果回调
     * @param sn 设备SN
     * @param channelAbilityList 每一个通道号的能力列表以及该通道需要查询的能力项，例如：
     *                           HashMap<Integer, List<String>> abilityList = new HashMap<Integer, List<String>>();
     *                           int channelId = 0; // 某一个通道号
     *                           List<String> channelList = new ArrayList<String>();
     *                           String human_track = "human_track";
     *                           channelList.add(human_track);
     *                           abilityList.put(channelId, channelList)
     * @return void
     */
    public void getHumanDetectStatus(GetHumanDetectStatusTask.HumanDetectStatusListener listener, String sn, HashMap<Integer, List<String>> channelAbilityList){
        // Only the channel numbers (the keys) are sent. The ability lists in the values are not
        // read.
        GetHumanDetectStatusTask getHumanDetectStatusTask = new GetHumanDetectStatusTask(listener, sn, channelAbilityList);
        getHumanDetectStatusTask.execute("");
    }

    /**
     * 功能描述: <br>
     * 〈设置设备的人形检测接收状态。〉
     * @param listener 结果回调
     * @param sn 设备SN
     * @param status 开启、关闭
     * @return void
     */
    public void setHumanDetectStatus(SetHumanDetectStatusTask.SetHumanDetectListener listener, String sn, boolean status){
        // The status is passed to the task unchanged.
        SetHumanDetectStatusTask setHumanDetectStatusTask = new SetHumanDetectStatusTask(listener, sn, status);
        setHumanDetectStatusTask.execute("");
    }
}
