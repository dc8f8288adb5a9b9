/*
 * Refreshes the stored alarm subscription of every device saved for one user. doInBackground loads
 * all devices from DeviceDao, splits them by platform and runs the PaaS, Easy4ip and old-device
 * queries in that order on the background thread. Each query fetches per-channel alarm types from
 * a remote service and writes them per channel through ChannelDao. It then marks the device
 * subscribed or not through DeviceDao. The context and user name given to the constructor select
 * the DAO instances on all three paths, and the task returns null without reporting anything back
 * to its caller.
 */
package com.cloud.buss.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.AlarmConfigList;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAlarmConfigsTask extends AsyncTask<String, Integer, Integer> {

    /**
     * The user name and context choose which user's DAO instances every read and write in this
     * task goes to.
     */
    private String mUserName;
    private Context mContext;
    /**
     * Snapshot of every stored device, filled at the start of doInBackground and read only there.
     */
    private List<DeviceEntity> mTempDeviceList;

    public GetAlarmConfigsTask(Context context, String userName) {
        this.mContext = context;
        this.mUserName = userName;
    }

    /**
     * Adds nothing beyond the base class, so callers get no result and no callback from this task.
     */
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
    }

    @Override
    protected Integer doInBackground(String... params) {
        // All devices are read once, and the three lists below split this snapshot so that each
        // device goes to exactly one of the three queries.
        mTempDeviceList = DeviceDao.getInstance(mContext, mUserName).getALLDeviceList();
        List<DeviceEntity> easy4ipDevList = new ArrayList<>();
        List<DeviceEntity> paasDevList = new ArrayList<>();
        List<DeviceEntity> oldDevList = new ArrayList<>();
        // platform 2 is PaaS, platform 1 is Easy4ip, everything else is an old device
        for (DeviceEntity device : mTempDeviceList) {
            if(device.getDevPlatform()== 2){
                paasDevList.add(device);
            }else if(device.getDevPlatform()== 1){
                easy4ipDevList.add(device);
            }else {
                oldDevList.add(device);
            }
        }
        // The three queries run one after another on this background thread, and each one waits
        // for its own remote call, so the total time is the sum of all three.
        getPaaSDevAlarmConfig(paasDevList);
        getEasy4ipDevAlarmConfig(easy4ipDevList);
        getOldDevAlarmConfig(oldDevList);
        // The result is always null, so the Integer result type carries no status.
        return null;
    }

    /**
     * Fetches the alarm push configs of all Easy4ip devices in one batch call, then applies the
     * reply to each device by its position in easy4ipDevList.
     */
    private void getEasy4ipDevAlarmConfig(List<DeviceEntity> easy4ipDevList) {
        String easy4ipResult = "";
        // With no devices no request is sent, but parseAlarmContent below still runs with the
        // initial value of easy4ipResult.
        if (easy4ipDevList.size() > 0) {
            JSONObject deviceArray = new JSONObject();
            try {
                JSONArray device = new JSONArray();
                for (DeviceEntity tempDevice : easy4ipDevList) {
                    device.put(tempDevice.getSN());
                }
                // The request body has the form {"deviceArray": [sn1, sn2, ...]}, with the serial
                // numbers in list order.
                deviceArray.put("deviceArray", device);
            } catch (JSONException e) {
                // A JSON failure is only printed, and the request is still sent with whatever was
                // added before the failure.
                e.printStackTrace();
            }
            easy4ipResult = Easy4IpComponentApi.instance().BatchGetAlarmPushConfig(deviceArray.toString());
        }
        // The parsed strings are read by index i below, so the i-th string is taken to belong to
        // the i-th device in easy4ipDevList.
        List<String> easy4ipAlarmStrs = JsonUtil.parseAlarmContent(easy4ipDevList, easy4ipResult);
        // When the parsed list is empty nothing is written, so the stored channels and
        // subscription flags keep their previous values.
        if (easy4ipDevList.size() > 0 && easy4ipAlarmStrs.size() > 0) {
            for (int i = 0; i < easy4ipDevList.size(); i++) {
                boolean checkAlarmState = false;
                DeviceEntity easy4ipDevice = easy4ipDevList.get(i);
                List<ChannelEntity> channels = JsonUtil.parseEasy4ipDevAlarmConfig(easy4ipDevice,
                        easy4ipAlarmStrs.get(i), mContext, mUserName);
                for (int j = 0; j < channels.size(); j++) {
                    // The loop index j is passed as the channel, so the order of the parsed
                    // channel list decides which stored channel is updated.
                    ChannelDao.getInstance(mContext, mUserName)
                            .updateChannelAlarm(easy4ipDevice.getSN(), j, channels.get(j).getAlarmTypes());
                    // For channels with types [], [motionDetect], [] the flag becomes "1" and is
                    // saved at j = 1, and at j = 2 checkAlarmState is already true so "0" is not
                    // written. If every channel is empty, only the last one writes "0". A device
                    // with no parsed channels gets no device update at all.
                    if (channels.get(j).getAlarmTypes().size() != 0 && !checkAlarmState) {
                        easy4ipDevice.setAlarmSunscription("1");
                        DeviceDao.getInstance(mContext, mUserName).updateDevice(easy4ipDevice);
                        checkAlarmState = true;
                    }
                    if (j == channels.size() - 1 && !checkAlarmState) {
                        easy4ipDevice.setAlarmSunscription("0");
                        DeviceDao.getInstance(mContext, mUserName).updateDevice(easy4ipDevice);
                    }
                }
            }
        }
    }

    /**
     * Queries the old devices by a config name built from "push-" and each serial number, then
     * applies the reply in the same way as the Easy4ip path.
     */
    private void getOldDevAlarmConfig(List<DeviceEntity> oldDevList) {
        String oldResult = "";
        if (oldDevList.size() > 0) {
            List<AlarmConfigList> alarmConfigLists = new ArrayList<>();
            JSONObject array = new JSONObject();
            try {
                JSONArray names = new JSONArray();
                for (DeviceEntity tempDevice : oldDevList) {
                    // Each AlarmConfigList pairs a device serial number with the same name that
                    // goes into NameArray.
                    AlarmConfigList alarmConfig = new AlarmConfigList();
                    alarmConfig.setDeviceId(tempDevice.getSN());
                    alarmConfig.setName(StringUtility.appendStr("push-", tempDevice.getSN()));
                    alarmConfigLists.add(alarmConfig);
                    names.put(StringUtility.appendStr("push-", tempDevice.getSN()));
                }
                array.put("NameArray", names);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.debugLog("dev","GetAlarmConfigsTask getOldDevAlarmConfig nameArray.toString():"+array.toString()+"--"+
            new Gson().toJson(alarmConfigLists));
            // The request body has the form {"NameArray": [...]}, holding one name per device in
            // oldDevList order.
            oldResult = Easy4IpComponentApi.instance().BatchGetConfigContent(array.toString());
            LogUtil.debugLog("dev","GetAlarmConfigsTask getOldDevAlarmConfig oldResult:"+oldResult);
            try {
                // A separate SaaS request is also sent with the same devices and a 15 * 1000 =
                // 15000 ms timeout. A BusinessException from it is only printed and does not stop
                // the Easy4ip reply from being applied below.
                ProviderManager.getSassProvider().GetAlarmConfigList(alarmConfigLists,15 * 1000);
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
        // As on the Easy4ip path, the i-th parsed string is matched to the i-th device, and the
        // list position j is used as the stored channel.
        List<String> oldAlarmStrs = JsonUtil.parseAlarmContent(oldDevList, oldResult);
        if (oldDevList.size() > 0 && oldAlarmStrs.size() > 0) {
            for (int i = 0; i < oldDevList.size(); i++) {
                boolean checkAlarmState = false;
                DeviceEntity oldDevice = oldDevList.get(i);
                List<ChannelEntity> channels = JsonUtil.parseOldDevAlarmConfig(oldDevice,
                        oldAlarmStrs.get(i), mContext, mUserName);
                for (int j = 0; j < channels.size(); j++) {
                    ChannelDao.getInstance(mContext, mUserName)
                            .updateChannelAlarm(oldDevice.getSN(), j, channels.get(j).getAlarmTypes());
                    if (channels.get(j).getAlarmTypes().size() != 0 && !checkAlarmState) {
                        oldDevice.setAlarmSunscription("1");
                        DeviceDao.getInstance(mContext, mUserName).updateDevice(oldDevice);
                        checkAlarmState = true;
                    }
                    if (j == channels.size() - 1 && !checkAlarmState) {
                        oldDevice.setAlarmSunscription("0");
                        DeviceDao.getInstance(mContext, mUserName).updateDevice(oldDevice);
                    }
                }
            }
        }
    }

    /**
     * Queries each PaaS device in turn through the SaaS provider's abilityEnableQuery and stores
     * the enabled alarm types under each channel's number.
     */
    private void getPaaSDevAlarmConfig(List<DeviceEntity> paasDevList) {
        if (paasDevList == null || paasDevList.size() == 0) {
            return;
        }
        for (DeviceEntity tempDevice : paasDevList) {
            // The stored channels drive both the request and the later update, so a device with no
            // stored channels sends an empty map and none of its channels are updated.
            List<ChannelEntity> channels = ChannelDao.getInstance(mContext, mUserName).getChannelListBySN(tempDevice.getSN());
            Map<String, List<String>> channelTypeList = new HashMap<>();
             // Request keys are channel numbers as strings. A channel asks for mobileDetect when
             // the ability string contains "MobileDetect", otherwise motionDetect. It also asks
             // for headerDetect when the ability contains "HeaderDetect".
             if(channels!=null&&channels.size()>0){
                for(ChannelEntity channelEntity:channels){
                    String channleId= String.valueOf(channelEntity.getNum());
                    List<String> channelTypeLists = new ArrayList<>();
                    if (tempDevice.getAbility() != null && tempDevice.getAbility().contains("MobileDetect")) {
                        channelTypeLists.add("mobileDetect");
                    } else {
                        channelTypeLists.add("motionDetect");
                    }
                    if (tempDevice.getAbility() != null && tempDevice.getAbility().contains("HeaderDetect")) {
                        channelTypeLists.add("headerDetect");
                    }
                    channelTypeList.put(channleId, channelTypeLists);
                }
            }
            try {
                // The device-level types are passed as null, so only per-channel types are
                // requested, with a 15000 ms timeout. A BusinessException is printed and skips
                // only this device, and the loop moves on to the next one.
                AbilityStatusInfo abilityStatusInfo = ProviderManager.getSassProvider().abilityEnableQuery(tempDevice.getSN(), null,channelTypeList, 15 * 1000);
                SparseArray<List<String>> alarmConfigsNew = new SparseArray<>();
                // A null reply leaves this device's stored channels and subscription flag
                // unchanged.
                if(abilityStatusInfo!=null){
                    SparseArray<HashMap<String, String>> channelArray1= abilityStatusInfo.getChannelArray();
                    // Every channel key in the response is visited by position. Values match "on"
                    // ignoring case, so
                    // {motionDetect: "ON", mobileDetect: "off"} gives [motionDetect].
                    for(int i=0;i<channelArray1.size();i++){
                        HashMap<String,String> stringStringHashMap =channelArray1.valueAt(i);
                        Set<String> strings= stringStringHashMap.keySet();
                        Iterator<String> iterator=strings.iterator();
                        List<String> channelTypeLists = new ArrayList<>();
                        while (iterator.hasNext()){
                            String key=iterator.next();
                            String value= stringStringHashMap.get(key);
                            if("on".equalsIgnoreCase(value)){
                                channelTypeLists.add(key);
                            }
                        }
                        // Keys in alarmConfigsNew are the channel numbers from the reply, and they
                        // are matched below against ChannelEntity.getNum().
                        alarmConfigsNew.put(channelArray1.keyAt(i),channelTypeLists);
                    }
                    // the device counts as subscribed once any channel has an enabled alarm type
                    boolean checkAlarmState = false;
                    String sn = tempDevice.getSN();
                    for (int j = 0; channels != null && j < channels.size(); j++) {
                        ChannelEntity channel = channels.get(j);
                        // A channel that does not appear in the reply gets null here, since
                        // SparseArray.get returns null for a key it does not hold.
                        List<String> alarmConfigs = alarmConfigsNew.get(channel.getNum());
                        channel.setAlarmTypes(alarmConfigs);
                        // Unlike the Easy4ip and old-device paths, the stored channel is addressed
                        // by its number and not by its position in the list.
                        ChannelDao.getInstance(mContext, mUserName).updateChannelAlarm(sn,  channel.getNum(), alarmConfigs);
                        if (channels.get(j).getAlarmTypes().size() != 0 && !checkAlarmState) {
                            tempDevice.setAlarmSunscription("1");
                            DeviceDao.getInstance(mContext, mUserName).updateDevice(tempDevice);
                            checkAlarmState = true;
                        }
                        if (j == channels.size() - 1 && !checkAlarmState) {
                            tempDevice.setAlarmSunscription("0");
                            DeviceDao.getInstance(mContext, mUserName).updateDevice(tempDevice);
                        }
                    }
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
    }
}
