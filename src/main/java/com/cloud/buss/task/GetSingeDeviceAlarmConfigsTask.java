/*
 * Refreshes the alarm subscription of a single stored device, found by its serial number.
 * doInBackground looks the device up in DeviceDao, and only for a PaaS device asks the SaaS
 * provider which per-channel alarm types are enabled. It then writes those types per channel
 * through ChannelDao and sets the device's subscription flag through DeviceDao. The task returns
 * null and tells no caller anything, so its effect shows only in the stored data.
 */
package com.cloud.buss.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetSingeDeviceAlarmConfigsTask extends AsyncTask<String, Integer, Integer> {

    private String mUserName;
    private Context mContext;
    /**
     * Serial number of the one device to refresh, set once in the constructor.
     */
    private String sn;
    /**
     * Device loaded from DeviceDao in doInBackground. It stays null when no stored device has this
     * serial number, and then nothing is queried.
     */
    private DeviceEntity mDevice;

    public GetSingeDeviceAlarmConfigsTask(Context context, String userName,String sn) {
        this.mContext = context;
        this.mUserName = userName;
        this.sn=sn;
    }


    @Override
    protected Integer doInBackground(String... params) {
        mDevice =DeviceDao.getInstance(mContext, mUserName).getDeviceBySN(sn);
        // only PaaS devices (platform 2) are queried
        if(mDevice!=null&&mDevice.getDevPlatform()==2){
            List<DeviceEntity> devices=new ArrayList<>();
            devices.add(mDevice);
            // The single device is wrapped in a list so that it can go through the same per-device
            // loop used for many devices.
            getPaaSDevAlarmConfig(devices);
        }
        return null;
    }



    /**
     * Builds one request per device from its stored channels and ability string, then writes the
     * enabled types that come back under each channel's number.
     */
    private void getPaaSDevAlarmConfig(List<DeviceEntity> paasDevList) {
        if (paasDevList == null || paasDevList.size() == 0) {
            return;
        }
        for (DeviceEntity tempDevice : paasDevList) {
            // The stored channels drive both the request map and the update loop below.
            List<ChannelEntity> channels = ChannelDao.getInstance(mContext, mUserName).getChannelListBySN(tempDevice.getSN());
            Map<String, List<String>> channelTypeList = new HashMap<>();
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
                // If the ability string contains both MobileDetect and HeaderDetect, channel 0 is
                // requested as "0" -> [mobileDetect, headerDetect]. If it contains neither,
                // channel 0 is requested as "0" -> [motionDetect].
                channelTypeList.put(channleId, channelTypeLists);
            }
            try {
                // The device-level types are null and the timeout is 15 * 1000 = 15000 ms. A
                // BusinessException is printed, and the task ends without changing any stored
                // data.
                AbilityStatusInfo abilityStatusInfo = ProviderManager.getSassProvider().abilityEnableQuery(tempDevice.getSN(), null, channelTypeList,15 * 1000);
                SparseArray<List<String>>alarmConfigsNew =new SparseArray<>();
                // A null reply leaves the stored channels and the subscription flag as they were.
                if(abilityStatusInfo!=null){
                    SparseArray<HashMap<String, String>> channelArray1= abilityStatusInfo.getChannelArray();
                    // Every channel key in the response is visited by position. Enabled
                    // keys are those whose value equals "on", ignoring case.
                    for(int i=0;i<channelArray1.size();i++){
                        HashMap<String,String> stringStringHashMap =channelArray1.valueAt(i);
                        Set<String>strings= stringStringHashMap.keySet();
                        Iterator<String>iterator=strings.iterator();
                        List<String> channelTypeLists = new ArrayList<>();
                        while (iterator.hasNext()){
                            String key=iterator.next();
                            String value= stringStringHashMap.get(key);
                            if("on".equalsIgnoreCase(value)){
                                channelTypeLists.add(key);
                            }
                        }
                        // Each list is stored under the channel number from the reply, whether or
                        // not any of its types are on.
                        alarmConfigsNew.put(channelArray1.keyAt(i),channelTypeLists);
                    }
                    // the device counts as subscribed once any channel has an enabled alarm type
                    boolean checkAlarmState = false;
                    String sn = tempDevice.getSN();
                    // For channels with types [], [motionDetect] the device is saved with "1" at j
                    // = 1. If every channel is empty, the last channel saves "0". If there are no
                    // channels, the device is not updated.
                    for (int j = 0; j < channels.size(); j++) {
                        ChannelEntity channel = channels.get(j);
                        // The lookup uses the channel number, which matches the key stored above.
                        List<String> alarmConfigs = alarmConfigsNew.get(channel.getNum());
                        channel.setAlarmTypes(alarmConfigs);
                        // The stored channel is addressed by its number, which is the same key
                        // used for the lookup.
                        ChannelDao.getInstance(mContext, mUserName).updateChannelAlarm(sn,  channel.getNum(), alarmConfigs);
                        if (channels.get(j).getAlarmTypes().size() != 0 && !checkAlarmState ) {
                            tempDevice.setAlarmSunscription("1");
                            DeviceDao.getInstance(mContext, mUserName).updateDevice(tempDevice);
                            checkAlarmState = true;
                        }
                        if (j == channels.size() - 1 && !checkAlarmState ) {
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
