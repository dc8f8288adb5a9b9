/*
 * Refreshes the alarm subscription of a single PaaS device and reports back through Callback.
 * doInBackground loads the device by serial number and asks the SaaS provider for both
 * device-level and per-channel alarm types. It then stores each channel's enabled types in
 * ChannelDao and the subscription flag in DeviceDao. The boolean ret is set on the background
 * thread once the query returns without a BusinessException, and onPostExecute passes it to
 * Callback.result on the UI thread. It stays false when the device is missing, is not PaaS, or the
 * query throws.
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
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetSingeDeviceAlarmConfigsWithBackTask extends AsyncTask<String, Integer, Integer> {

    private String mUserName;
    private Context mContext;
    private String sn;
    private DeviceEntity mDevice;
    /**
     * Receives ret in onPostExecute. It may be null, in which case the result is dropped.
     */
    private GetSingeDeviceAlarmConfigsWithBackTask.Callback mCallback;
    /**
     * Written only on the background thread, before onPostExecute reads it. It stays false unless
     * abilityEnableQuery returns normally.
     */
    private boolean ret;

    public interface Callback {
        void result(boolean ret);
    }

    public GetSingeDeviceAlarmConfigsWithBackTask(Context context, String userName, String sn, GetSingeDeviceAlarmConfigsWithBackTask.Callback callback) {
        this.mContext = context;
        this.mUserName = userName;
        this.sn = sn;
        this.mCallback = callback;
    }


    @Override
    protected Integer doInBackground(String... params) {
        mDevice = DeviceDao.getInstance(mContext, mUserName).getDeviceBySN(sn);
        // only PaaS devices (platform 2) are queried
        if (mDevice != null && mDevice.getDevPlatform() == 2) {
            List<DeviceEntity> devices = new ArrayList<>();
            devices.add(mDevice);
            getPaaSDevAlarmConfig(devices);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (mCallback != null) {
            mCallback.result(ret);
        }
    }


    /**
     * Sends both device-level and per-channel types for each device, then stores the types whose
     * value is "on" under each channel's number.
     */
    private void getPaaSDevAlarmConfig(List<DeviceEntity> paasDevList) {
        if (paasDevList == null || paasDevList.size() == 0) {
            return;
        }
        for (DeviceEntity tempDevice : paasDevList) {
            List<ChannelEntity> channels = ChannelDao.getInstance(mContext, mUserName).getChannelListBySN(tempDevice.getSN());
            // deviceTypeList gets the same types once for every channel, so a device with three
            // channels and no listed abilities sends [motionDetect, motionDetect, motionDetect].
            List<String> deviceTypeList = new ArrayList<>();
            Map<String, List<String>> channelTypeMap = new HashMap<>();
            for (ChannelEntity channelEntity : channels) {
                List<String> channelTypeLists = new ArrayList<>();
                int num = channelEntity.getNum();

                if (tempDevice.getAbility() != null && tempDevice.getAbility().contains("MobileDetect")) {
                    deviceTypeList.add("mobileDetect");
                    channelTypeLists.add("mobileDetect");
                } else {
                    deviceTypeList.add("motionDetect");
                    channelTypeLists.add("motionDetect");
                }
                if (tempDevice.getAbility() != null && tempDevice.getAbility().contains("HeaderDetect")) {
                    deviceTypeList.add("headerDetect");
                    channelTypeLists.add("headerDetect");
                }
                // Channel keys in the request are the channel numbers written as strings.
                channelTypeMap.put(String.valueOf(num), channelTypeLists);
            }
            LogUtil.debugLog("dev", "getPaaSDevAlarmConfig is enter");
            try {
                // Unlike the other alarm-config tasks, device-level types are sent as well, with a
                // 15 * 1000 = 15000 ms timeout.
                AbilityStatusInfo abilityStatusInfo = ProviderManager.getSassProvider().abilityEnableQuery(tempDevice.getSN(),deviceTypeList, channelTypeMap, 15 * 1000);
                SparseArray<List<String>> alarmConfigs = new SparseArray<>();
                int result = 20000;
                if (result == 20000) {
                    try {
                        // ret is set before the reply is read, so the callback reports true even
                        // if handling the reply throws afterwards. Those exceptions are caught by
                        // the inner catch.
                        ret = true;
                        // The device-level results are only logged and are not stored anywhere.
                        HashMap<String, String> deviceMap =abilityStatusInfo.getDeviceMap();
                        Set<String> strings = deviceMap.keySet();
                        Iterator<String> iterator = strings.iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = deviceMap.get(key);
                            LogUtil.debugLog("dev", "deviceMap --key:" + key + "--value" + value);
                        }
                        SparseArray<HashMap<String, String>> channelArray1 = abilityStatusInfo.getChannelArray();
                        if (channelArray1 != null) {
                            for (int i = 0; i < channelArray1.size(); i++) {
                                HashMap<String, String> stringStringHashMap = channelArray1.valueAt(i);
                                Set<String> keySet = stringStringHashMap.keySet();
                                Iterator<String> iteratorMap = keySet.iterator();
                                while (iteratorMap.hasNext()) {
                                    String key = iteratorMap.next();
                                    String value = stringStringHashMap.get(key);
                                    // The match here is exact and case-sensitive, so a value of
                                    // "ON" does not count, unlike in the other alarm-config tasks.
                                    if (value != null && value.equals("on")) {
                                        // A channel gets an entry as soon as any of its values is
                                        // "on". So a channel whose only "on" key is the empty
                                        // string ends up with an empty list rather than no entry.
                                        if (alarmConfigs.get(channelArray1.keyAt(i)) == null) {
                                            List<String> alarmList = new ArrayList<>();
                                            alarmConfigs.put(channelArray1.keyAt(i), alarmList);
                                        }
                                        if(!"".equals(key)) {
                                            List<String> alarmList = alarmConfigs.get(channelArray1.keyAt(i));
                                            alarmList.add(key);
                                            alarmConfigs.put(channelArray1.keyAt(i), alarmList);
                                        }
                                    }
                                    LogUtil.debugLog("dev", "channelArray1 i:" + i + "--key:" + key + "--value" + value);
                                }
                            }
                        }
                        // the device counts as subscribed once any channel has an enabled alarm type
                        boolean checkAlarmState = false;
                        String sn = tempDevice.getSN();
                        LogUtil.debugLog("dev", "sn:" + sn + "--channels size:" + channels.size() + "--" + alarmConfigs.size());
                        for (int j = 0; j < channels.size(); j++) {
                            ChannelEntity channel = channels.get(j);
                            // A channel with no "on" value in the reply has no entry, so it gets
                            // null here.
                            List<String> alarmConfigsObj=alarmConfigs.get(channel.getNum());
                            if(alarmConfigsObj!=null){
                                for(int i=0;i<alarmConfigsObj.size();i++){
                                    LogUtil.debugLog("dev", "alarmConfigs:" + alarmConfigsObj.get(i));
                                }
                            }
                            channel.setAlarmTypes(alarmConfigsObj);
                            ChannelDao.getInstance(mContext, mUserName).updateChannelAlarm(sn, channel.getNum(), alarmConfigsObj);
                            // For channels with types [], [headerDetect] the device is saved with
                            // "1" at j = 1. If every channel is empty, the last channel saves "0".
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
                    } catch (Exception e) {
                        // Any exception while handling the reply is printed and stops the
                        // remaining channel and device updates for this device.
                        e.printStackTrace();
                    }
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
    }


}
