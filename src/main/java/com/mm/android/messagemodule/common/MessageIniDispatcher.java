/*
 * Builds the alarm message list a screen shows from three sources: camera push strings, door
 * messages and alarm-box device records. Each source is turned into its own bean type, and the
 * mixed list is sorted newest first by its time string. initMessages uses the older stores and
 * fills the instance field. initAllMsgs and the per-source init methods read PushMsgManager
 * holders grouped by belong type and fill a list the caller passes in. transferOldToNew copies the
 * older stores into PushMsgManager under the belong types those readers query. getShowRedPoint
 * reports any unread entry, and getAlarmStringByType maps alarm type keys to localized labels.
 */
package com.mm.android.messagemodule.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.utils.StringUtility;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.AlarmPartManager;
import com.mm.db.Messages;
import com.mm.db.MessagesManager;
import com.mm.db.PushMsgHolder;
import com.mm.db.PushMsgManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageIniDispatcher {
    /**
     * Holds the mixed CCTVMessageBean, DoorMessageBean and MessageBean list built by initMessages.
     * The init steps only append to it and nothing in this class clears it, so a second
     * initMessages call adds the same messages again.
     */
    private List<Object> mDeviceList = new ArrayList<>();

    /**
     * The order is camera, then door, then alarm box, then the time sort. Collections.sort is
     * stable, so this insertion order decides only how entries with equal time strings are placed.
     */
    public void initMessages() {

        // Reads every stored camera push string under the "all" key of PushMessageManager, each a
        // "::"-separated record parsed by InitCCTVData.
        InitCCTVData(PushMessageManager.instance(ProviderManager.getAppProvider().getAppContext()).getMsgsByAlarmType("all"));

        InitDoorData();
        InitBoxData();
        sortMsg();
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes show up in later calls here.
     */
    public List<Object> getAllMsg() {
        return mDeviceList;
    }


    /**
     * Scans mDeviceList and returns true at the first unread entry, or false if there is none,
     * including for an empty list. Entries of any other type are passed over.
     */
    public boolean getShowRedPoint() {
        for (int i = 0; i < mDeviceList.size(); i++) {
            Object obj = mDeviceList.get(i);
            if (obj instanceof MessageBean) {
                MessageBean mb = (MessageBean) obj;
                // An alarm-box message counts as unread when its checked flag is false.
                boolean isChecked=mb.getmMessage().getChecked();
                if(!isChecked){
                    return true;
                }
            } else if (obj instanceof DoorMessageBean) {
                DoorMessageBean dmb = (DoorMessageBean) obj;
                // Door entries with event type "call" never light the red point, whether read or
                // not.
                if ("call".equals(dmb.mEventType)) {
                    continue;
                }
                if (!dmb.mIsRead) {
                    return true;
                }
            } else if (obj instanceof CCTVMessageBean) {
                CCTVMessageBean cmb = (CCTVMessageBean) obj;
                // A camera entry is read only when alarmRead is exactly "1". Any other value,
                // including the "0" default set during parsing, counts as unread.
                if (cmb.alarmRead.toString().equals("1")) {
                    continue;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule as the no-argument version, but it checks a caller-supplied list such as one
     * filled by initAllMsgs.
     */
    public boolean getShowRedPoint(List<Object> msgList) {
        for (int i = 0; i < msgList.size(); i++) {
            Object obj = msgList.get(i);
            if (obj instanceof MessageBean) {
                MessageBean mb = (MessageBean) obj;
                boolean isChecked=mb.getmMessage().getChecked();
                if(isChecked){
                    continue;
                }else{
                    return true;
                }
            } else if (obj instanceof DoorMessageBean) {
                DoorMessageBean dmb = (DoorMessageBean) obj;
                if ("call".equals(dmb.mEventType)) {
                    continue;
                }
                if (dmb.mIsRead) {
                    continue;
                } else {
                    return true;
                }
            } else if (obj instanceof CCTVMessageBean) {
                CCTVMessageBean cmb = (CCTVMessageBean) obj;
                if (cmb.alarmRead.toString().equals("1")) {
                    continue;
                } else {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Parses each camera push string into a CCTVMessageBean. Field positions are 0 device name, 1
     * device id, 2 zero-based channel, 3 alarm type key, 4 time, 5 alarm id, 6 push type and 7
     * push id. Fields 0 to 5 are read outside any try, so a string with fewer than six fields
     * throws out of the whole method, and the beans parsed so far are never added. Beans whose
     * device no longer exists are dropped. The rest are sorted by key and appended to mDeviceList.
     */
    private void InitCCTVData(ArrayList<String> msgs) {

        Context context = ProviderManager.getAppProvider().getAppContext();
        List<CCTVMessageBean> mm = new ArrayList<>();
        for (int i = 0; i < msgs.size(); i++) {

            String msg = msgs.get(i);
            String[] pushMsg = msg.split("::");
            String strKeyAlarmType = pushMsg[3];
            String strDevName = pushMsg[0];
            String channelName = "";

            // Ids above 1000000 are offset ids for the DeviceDao store. For example, 1000005 looks
            // up DeviceDao id 5, then finds the channel by that device's SN and the raw channel
            // number. Smaller ids go through ChannelManager by device id and channel. If no
            // channel is found, channelName stays empty.
            if (Integer.parseInt(pushMsg[1]) > 1000000) {
                ChannelDao channelDao = ChannelDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceDao deviceDao = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity deviceEntity = deviceDao.getDeviceById(Integer.parseInt(pushMsg[1]) - 1000000);

                if (deviceEntity != null) {
                    ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceEntity.getSN(), Integer.parseInt(pushMsg[2]));
                    if (channelEntity != null) {
                        channelName = channelEntity.getName();
                    }
                }
            } else {
                Channel channel = ChannelManager.instance().getChannelByDIDAndNum(Integer.parseInt(pushMsg[1]), Integer.parseInt(pushMsg[2]));
                if (channel != null) {
                    channelName = channel.getName();
                }
            }

            // The channel is shown one-based, so a stored 0 becomes "1".
            String strChnNum = String.valueOf(Integer.parseInt(pushMsg[2]) + 1);
            String strShowAlarmType;
            // For FaceComparision, a field 17 of "1" gives the stranger label. A field 17 of "0",
            // any other value, or no field 17 at all gives the formatted check label from field 8,
            // "-", and field 13. If field 13 is the text "null", the no-name label replaces it.
            // The formatted case needs at least 14 fields.
            if (strKeyAlarmType.equals("FaceComparision")) {
                if (pushMsg.length > 17 && "1".equals(pushMsg[17])) {
                    strShowAlarmType = context.getString(R.string.push_stranger);
                } else if (pushMsg.length > 17 && "0".equals(pushMsg[17])) {
                    strShowAlarmType = String.format(context.getString(R.string.push_check),
                            pushMsg[8] + "-" + (pushMsg[13].equals("null") ? context.getString(R.string.common_no_name) : pushMsg[13]));
                } else {
                    strShowAlarmType = String.format(context.getString(R.string.push_check),
                            pushMsg[8] + "-" + (pushMsg[13].equals("null") ? context.getString(R.string.common_no_name) : pushMsg[13]));
                }
            } else if (strKeyAlarmType.equals("FaceComparision&FaceDetection")) {
                strShowAlarmType = context.getString(R.string.push_face);
            } else if (strKeyAlarmType.equals("AlarmLocal") && pushMsg.length > 10) {
                strShowAlarmType = context.getString(R.string.push_type_part_switch);
            } else {
                strShowAlarmType = getAlarmStringByType(ProviderManager.getAppProvider().getAppContext(), strKeyAlarmType);
            }

            // These "0" defaults survive when the try below runs past the end of the array. For
            // example, an unanswered call with 9 fields gets its id from field 7 and push type
            // "3", then reading field 10 throws, so the read flag stays "0".
            String strPushTime = pushMsg[4];
            String strPushType = "0";
            String strPushId = "0";
            String strPushRead = "0";
            try {
                strPushId = pushMsg[7];
                // The position of the read flag depends on the type: field 10 for unanswered
                // calls, field 15 for any type containing FaceComparision (the combined face type
                // included), and field 8 otherwise.
                if (strKeyAlarmType.equals("NoAnswerCall") || strKeyAlarmType.equals("CallNoAnswered")) {
                    strPushType = String.valueOf(3);
                    strPushRead = pushMsg[10];
                } else if (strKeyAlarmType.contains("FaceComparision")) {
                    strPushType = pushMsg[6];
                    strPushRead = pushMsg[15];
                } else {
                    strPushType = pushMsg[6];
                    strPushRead = pushMsg[8];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            CCTVMessageBean showMap = new CCTVMessageBean();
            // The push id becomes the key that sort() parses as an int, so it must be numeric or
            // the sort throws.
            showMap.alarmKey = strPushId;
            showMap.alarmType = strShowAlarmType;
            showMap.alarmKeyType = strKeyAlarmType;

            // Storage and battery alarms show only the device name. AlarmLocal, matched here
            // regardless of case, shows the channel name or a numbered channel label when it has
            // more than 10 fields, and the local-alarm label plus the number otherwise. AlarmNet
            // shows the alarm-in label plus the number. Every other type shows the channel name,
            // or for example "Gate - <channel label> 1" when channel 0 has no name.
            if (pushMsg[3].equals("StorageNotExist") || pushMsg[3].equals("StorageLowSpace") || pushMsg[3].equals("StorageFailure")) {
                showMap.alarmDevice = strDevName;
            } else if ("BatteryLowPower".equals(pushMsg[3])) {
                showMap.alarmDevice = strDevName;
            } else if (pushMsg[3].equalsIgnoreCase("AlarmLocal")) {
                if (pushMsg.length > 10) {
                    showMap.alarmDevice = strDevName + " - " + (channelName.equals("") ? context.getString(R.string.remote_chn_num) + " " + strChnNum : channelName);
                } else {
                    showMap.alarmDevice = strDevName + " - " + context.getString(R.string.remote_type_alarm_local) + " " + strChnNum;
                }
            } else if (pushMsg[3].equals("AlarmNet")) {
                showMap.alarmDevice = strDevName + " - " + context.getString(R.string.remote_alarm_in) + " " + strChnNum;
            } else if (pushMsg[3].equals("Low battery") || pushMsg[3].equals("Battery sufficiently charged")) {
                showMap.alarmDevice = strDevName;
            } else {
                showMap.alarmDevice = strDevName + " - " + (channelName.equals("") ? context.getString(R.string.remote_chn_num) + " " + strChnNum : channelName);
            }

            showMap.channelNum = strChnNum;
            showMap.deviceId = pushMsg[1];
            showMap.alarmTime = strPushTime;
            showMap.alarmMsg = msg;
            showMap.alarmPushType = strPushType;
            showMap.alarmId = pushMsg[5];
            showMap.alarmRead = strPushRead;
            // Only a string of exactly 10 fields supplies the cloud flag from field 9. Any other
            // length gives "false".
            showMap.cloud = pushMsg.length == 10 ? pushMsg[9] : "false";

            // More than 10 fields is taken to mean fields 11 and 12 are present as well. An 11- or
            // 12-field cross-line string throws here.
            if (strKeyAlarmType.equals("CrossLineDetection") && pushMsg.length > 10) {
                showMap.objectType = pushMsg[10];
                showMap.smallImage = pushMsg[11];
                showMap.bigImage = pushMsg[12];
            }

            if (strKeyAlarmType.equals("CrossRegionDetection") && pushMsg.length > 10) {
                showMap.objectType = pushMsg[10];
                showMap.smallImage = pushMsg[11];
                showMap.bigImage = pushMsg[12];
            }
            // Field 10 is read without a length check, so a CoaxialAlarmLocal string needs at
            // least 11 fields.
            if(strKeyAlarmType.equals("CoaxialAlarmLocal")){
                showMap.mPart = pushMsg[10];
            }
            if(strKeyAlarmType.equals("AlarmLocal") && pushMsg.length>10){
                showMap.mPart = pushMsg[10];
            }
            // The temperature and humidity reading comes from field 10, again with no length
            // check.
            if (strKeyAlarmType.equals("CoaxialHighTemperatureAlarm") || strKeyAlarmType.equals("CoaxialLowTemperatureAlarm")
                    || strKeyAlarmType.equals("CoaxialHighHumidityAlarm") || strKeyAlarmType.equals("CoaxialLowHumidityAlarm")) {
                showMap.value=pushMsg[10];
            }
            if (strKeyAlarmType.equals("VideoMotion") && pushMsg.length>10) {
                showMap.vmTYpe=pushMsg[10];
            }
            // This check uses >= while the name lookup above uses >. An id of exactly 1000000 gets
            // its channel name from ChannelManager but is kept or dropped by DeviceDao id 0.
            int did = Integer.valueOf(pushMsg[1]);
            if (did >= 1000000) {
                DeviceDao deviceDao = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity deviceEntity = deviceDao.getDeviceById(did - 1000000);
                if (deviceEntity != null) {
                    mm.add(showMap);
                }

            } else {
                Device device = DeviceManager.instance().getDeviceByID(did);
                if (device != null) {
                    mm.add(showMap);
                }
            }
        }
        // Orders this batch by numeric push id, largest first, before it joins the mixed list.
        // Because the later time sort is stable, this order survives among camera entries with
        // equal times.
        sort(mm);

        mDeviceList.addAll(mm);

    }

    /**
     * Door beans from DoorMessageManager are appended as they come, with no parsing or filtering.
     */
    private void InitDoorData() {
        List<DoorMessageBean> dmbs = DoorMessageManager.instance().getMassages(ProviderManager.getAppProvider().getAppContext());
        mDeviceList.addAll(dmbs);
    }

    /**
     * Builds a MessageBean for every stored message of kind-2 devices, then kind-3 devices, using
     * each device's getIp() value as the serial to look messages up by. Each message is paired
     * with the AlarmPart for its device serial and channel. getName is called on that part without
     * a null check, so a message with no matching part throws.
     */
    private void InitBoxData() {

        List<Device> mDevices = DeviceManager.instance().getAllDevice(2);
        if (mDevices.size() > 0) {
            List<MessageBean> mMessageBeanList = new ArrayList<>();
            for (Device dev : mDevices) {
                List<Messages> mMessageList = MessagesManager.instance().getMessageBySN(dev.getIp());

                for (int i = 0; i < mMessageList.size(); i++) {
                    Messages msg = mMessageList.get(i);
                    AlarmPart alarmPart = AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(msg.getDeviceSN(), msg.getChannelNum());
                    MessageBean msgBean = new MessageBean();
                    msgBean.setmMessage(msg);
                    msgBean.setmChannelName(alarmPart.getName());
                    mMessageBeanList.add(msgBean);
                }
            }
            mDeviceList.addAll(mMessageBeanList);
        }

        // Empties the kind-2 list so it can be reused to hold kind-3 devices without handling the
        // kind-2 devices a second time.
        mDevices.clear();
        List<Device> mWiredDeviceList = DeviceManager.instance().getAllDevice(3);
        for (int i = 0; i < mWiredDeviceList.size(); i++) {
            mDevices.add(mWiredDeviceList.get(i));
        }
        if (mDevices.size() > 0) {
            List<MessageBean> mMessageBeanList = new ArrayList<>();
            for (Device dev : mDevices) {
                List<Messages> mMessageList = MessagesManager.instance().getMessageBySN(dev.getIp());

                for (int i = 0; i < mMessageList.size(); i++) {
                    Messages msg = mMessageList.get(i);
                    AlarmPart alarmPart = AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(msg.getDeviceSN(), msg.getChannelNum());
                    MessageBean msgBean = new MessageBean();
                    msgBean.setmMessage(msg);
                    msgBean.setmChannelName(alarmPart.getName());
                    mMessageBeanList.add(msgBean);
                }
            }
            mDeviceList.addAll(mMessageBeanList);
        }

    }

    /**
     * A bubble sort that puts larger integer alarmKey values first, in quadratic time. For
     * example, keys 3, 9, 5 end as 9, 5, 3. Any key that is not an int throws
     * NumberFormatException.
     */
    private void sort(List<CCTVMessageBean> list) {


        for (int i = 0; i < list.size(); i++) {//冒泡排序
            for (int j = 0; j < list.size() - i - 1; j++) {
                int key1 = Integer.parseInt(list.get(j).alarmKey);
                int key2 = Integer.parseInt(list.get(j + 1).alarmKey);
                //从大到小排序改成小于，从小到大排序 是大于
                if (key1 < key2) {
                    CCTVMessageBean tempMap = list.get(j);
                    list.set(j, list.get(j + 1));
                    list.set(j + 1, tempMap);
                }
            }
        }

    }

    /**
     * Returns early on a null or empty list. Otherwise it sorts mDeviceList in place with
     * SortByTime.
     */
    private void sortMsg() {
        if (mDeviceList == null || mDeviceList.size() == 0) {
            return;
        }
        Collections.sort(mDeviceList, new SortByTime());
    }


    /**
     * Orders entries by their time strings in descending string order, reading the time field for
     * each of the three bean types. This equals newest first only when all the time strings share
     * one zero-padded, most-significant-first format. For example, "2023-05-01 10:00:00" sorts
     * before "2023-04-30 23:59:59".
     */
    private class SortByTime implements Comparator {
        public int compare(Object object1, Object object2)// 实现接口中的方法
        {
            String alarmTime0 = "";
            String alarmTime1 = "";
            if (object1 instanceof MessageBean) {//柜子报警
                alarmTime0 = ((MessageBean) object1).getmMessage().getAlarmTime();
            } else if (object1 instanceof DoorMessageBean) {
                alarmTime0 = ((DoorMessageBean) object1).mDateTime;
            } else if (object1 instanceof CCTVMessageBean) {
                alarmTime0 = ((CCTVMessageBean) object1).alarmTime.toString();
            }

            if (object2 instanceof MessageBean) {//柜子报警
                alarmTime1 = ((MessageBean) object2).getmMessage().getAlarmTime();
            } else if (object2 instanceof DoorMessageBean) {
                alarmTime1 = ((DoorMessageBean) object2).mDateTime;
            } else if (object2 instanceof CCTVMessageBean) {
                alarmTime1 = ((CCTVMessageBean) object2).alarmTime.toString();
            }
            // 对时间由大到小进行排序
            return alarmTime1.compareTo(alarmTime0);

        }
    }

    ;

    /**
     * Walks the tests in order and returns the first match, or the unknown-alarm label when
     * nothing matches. Some tests are exact, some ignore case, and some only look for a substring,
     * so order matters. For example, "QueueStayDetection" matches its exact test before the later
     * contains("StayDetection") test. The push_type array is loaded on every call and must have at
     * least eight entries, since entries 1 and 3 to 7 are used.
     */
    public static final String getAlarmStringByType(Context context, String strType) {
        String[] mPushTypes = context.getResources().getStringArray(R.array.push_type);
        if (strType.equals("AlarmLocal")) {
            return mPushTypes[3];
        } else if (strType.equalsIgnoreCase("VideoMotion") || strType.equalsIgnoreCase("mobileDetect")) {
            return context.getString(R.string.push_type_vedio_motion);
        } else if (strType.equals("human") || strType.equals("HumanDetection")) {
            // 人体侦测报警
            return context.getString(R.string.device_alarm_type_header_motion);
        } else if (strType.equals("VideoBlind")) {
            return mPushTypes[1];
        } else if (strType.equals("StorageNotExist")) {
            return mPushTypes[5];
        } else if (strType.equals("StorageLowSpace")) {
            return mPushTypes[6];
        } else if (strType.equals("StorageFailure")) {
            return mPushTypes[7];
        } else if (strType.equals("NoAnswerCall")) {
            // Both unanswered-call keys, and later both CallBellEvent spellings, share entry 4 of
            // the push_type array.
            return mPushTypes[4];
        } else if (strType.equals("CallNoAnswered")) {
            return mPushTypes[4];
        } else if (strType.equals("FaceDetection")) {
            return context.getString(R.string.push_face);
        } else if (strType.equals("PreventRemove")) {
            return context.getString(R.string.push_type_prevent_remove);
        } else if (strType.equals("ActiveInfrared")) {
            return context.getString(R.string.push_type_active_infrared);
        } else if (strType.equals("GasSensor")) {
            return context.getString(R.string.push_type_gas_sensor);
        } else if (strType.equals("SmokingSensor")) {
            return context.getString(R.string.push_type_smoking_sensor);
        } else if (strType.equals("UrgencyButton")) {
            return context.getString(R.string.push_type_urgency_button);
        } else if (strType.equals("DoorMagnetism")) {
            return context.getString(R.string.push_type_door_magnetism);
        } else if (strType.equals("Steal")) {
            return context.getString(R.string.push_type_steal);
        } else if (strType.equals("Perimeter")) {
            return context.getString(R.string.push_type_perimeter);
        } else if (strType.equals("DoorBell")) {
            return context.getString(R.string.push_type_door_bell);
        } else if (strType.equals("HeatImagingTemper")) {
            return context.getString(R.string.push_type_temperature);
        } else if (strType.equals("FireWarning")) {
            return context.getString(R.string.push_type_firewaring);
        } else if (strType.equals("VideoUnFocus")) {
            return context.getString(R.string.push_type_unfocus_detection);
        } else if (strType.equals("CrossLineDetection")) {
            return context.getString(R.string.push_type_crossLine_detection);
        } else if (strType.equals("CrossRegionDetection")) {
            return context.getString(R.string.push_type_crossregion_detection);
        } else if (strType.equals("LeftDetection")) {
            return context.getString(R.string.push_type_left_detection);
        } else if (strType.equals("TakenAwayDetection")) {
            return context.getString(R.string.push_type_takenaway_detection);
        } else if (strType.equals("SceneChange")) {
            return context.getString(R.string.push_type_scenechange);
        } else if (strType.equals("AudioAnomaly")) {
            return context.getString(R.string.push_type_audio_detection);
        } else if (strType.equals("BetweenRulesTemperDiffAlarm")) {
            return context.getString(R.string.push_type_difference_in_temperature);
        } else if (strType.equals("HotSpotWarning")) {
            return context.getString(R.string.push_type_hotspot_warning);
        } else if (strType.equals("ColdSpotWarning")) {
            return context.getString(R.string.push_type_coldspot_warning);
        } else if (strType.equals("FaceOverHeating")) {
            return context.getString(R.string.push_type_fever_warning);
        } else if (strType.equals("RCEmergencyCall")) {
            return context.getString(R.string.push_type_alarmbox_rcemergencycall);
        } else if (strType.equals("WireLessDevLowPower")) {
            return context.getString(R.string.push_type_alarmbox_wireLessDevLowPower);
        } else if (strType.equals("SensorAbnormal")) {
            return context.getString(R.string.push_type_alarmbox_SensorAbnormal);
        } else if (strType.equals("ModuleLost")) {
            return context.getString(R.string.push_type_alarmbox_ModuleLost);
        } else if (strType.equals("PartsSelfCheck")) {
            return context.getString(R.string.push_type_alarm_parts_self_check);
        } else if (strType.equals("UnderVoltage")) {
            return context.getString(R.string.push_type_under_voltage);
        } else if (strType.equals("OverVoltage")) {
            return context.getString(R.string.push_type_over_voltage);
        } else if (strType.equals("QueueNumDetection")) {
            return context.getString(R.string.push_type_queue_num);
        } else if (strType.equals("QueueStayDetection")) {
            return context.getString(R.string.push_type_queue_stay);
        } else if (strType.contains("SceneChange")) {
            return context.getString(R.string.push_type_scenechange);
        } else if (strType.contains("LeHeadDetection")) {
            return context.getString(R.string.push_type_lehead_detection);
        } else if (strType.contains("AlarmNet")) {
            return context.getString(R.string.push_type_net_alarm);
        } else if (strType.contains("NetMonitorAbort")) {
            return context.getString(R.string.push_type_pic_outline);
        } else if (strType.contains("AlarmIPC")) {
            return context.getString(R.string.push_type_pic_outside);
        } else if (strType.contains("AlarmBoxAlarm")) {
            return context.getString(R.string.push_type_alarm_box);
        } else if (strType.equalsIgnoreCase("FaceComparision")) {
            return context.getString(R.string.push_type_face_comparison);
        } else if (strType.equals("CallBellEvent") || strType.equals("callBellEvent")) {
            return mPushTypes[4];
        } else if (strType.equals("DoorbellCall") || "callEvent".equalsIgnoreCase(strType)) {
            return context.getString(R.string.push_door_call);
        } else if (strType.equalsIgnoreCase("IntrusionAlarm") || strType.equalsIgnoreCase("Intrusion Alarm")) {
            return context.getString(R.string.push_type_intrusion_alarm);
        } else if (strType.equals("CoaxialHighTemperatureAlarm")) {
            return context.getString(R.string.push_type_high_temperature);
        } else if (strType.equals("CoaxialLowTemperatureAlarm")) {
            return context.getString(R.string.push_type_low_temperature);
        } else if (strType.equals("CoaxialHighHumidityAlarm")) {
            return context.getString(R.string.push_type_high_humidity);
        } else if (strType.equals("CoaxialLowHumidityAlarm")) {
            return context.getString(R.string.push_type_low_humidity);
        } else if (strType.equals("CoaxialAlarmLocal")) {
            return context.getString(R.string.push_type_part_switch);
        } else if (strType.equals("BatteryLowPower")) {
            return context.getString(R.string.push_type_low_power_alarm_kind);
        } else if (strType.contains("AreaAlarm")) {
            return context.getString(R.string.push_type_intrusion_alarm);
        } else if (strType.contains("SystemTamper")) {
            return context.getString(R.string.push_type_alarmbox_SensorAbnormal);
        } else if (strType.contains("ZoneModuleLost")) {
            return context.getString(R.string.push_type_alarmbox_ModuleLost);
        } else if (strType.contains("ACLoss")) {
            return context.getString(R.string.push_type_wired_alarm_acloss);
        } else if (strType.contains("LowSystemBattery")) {
            return context.getString(R.string.push_type_alarmbox_wireLessDevLowPower);
        } else if (strType.contains("TumbleDetection")) {
            return context.getString(R.string.sba_tumble);
        } else if (strType.contains("StayDetection")) {
            return context.getString(R.string.sba_stay);
        } else if (strType.contains("FightDetection")) {
            return context.getString(R.string.sba_fight);
        } else if (strType.contains("DistanceDetection")) {
            return context.getString(R.string.sba_distance);
        } else if (strType.contains("ManNumDetection")) {
            return context.getString(R.string.sba_man_num);
        } else if (strType.contains("VideoLoss")) {
            return context.getString(R.string.push_type_alarm_offline);
        } else if (strType.equalsIgnoreCase("SmokingDetect")) {
            return context.getString(R.string.Smoking_alarm);
        } else if (strType.equalsIgnoreCase("PhoneCallDetect")) {
            return context.getString(R.string.Phonecall_alarm);
        } else if (strType.equals("Low battery")) {
            return context.getString(R.string.solar_alarm_low_battery);
        } else if (strType.equals("Battery sufficiently charged")) {
            return context.getString(R.string.solar_alarm_nattery_sufficiently_charged);
        } else if (strType.equals("SmartMotionHuman") || strType.equals("smdHuman")) {
            return context.getString(R.string.push_type_smartmotionhuman);
        } else if (strType.equals("SmartMotionVehicle") || strType.equals("smdVehicle")) {
            return context.getString(R.string.push_type_smartmotionvehicle);
        } else if (strType.equals("smdHumanAndVehicle")) {
            return context.getString(R.string.push_type_smartmotionvehicleandperson);
        } else if (strType.equals("FireAlarm")) {
            return context.getString(R.string.push_type_fire_alarm);
        } else if (strType.equals("CurtainSensor")) {
            return context.getString(R.string.push_type_curtain_sensor);
        } else if (strType.equals("Duress")) {
            return context.getString(R.string.push_type_duress);
        } else if (strType.equals("AudioMutation")) {
            return context.getString(R.string.push_type_audio_mutation);
        }
        return context.getString(R.string.push_type_unkown_alarm);

    }

    /**
     * Copies the older stores into PushMsgManager: camera strings under belong type 0, door
     * preference entries under type 1, and alarm-box records under type 2. Nothing here checks
     * whether a message was already transferred. A malformed entry throws partway through, and the
     * messages added before it stay stored.
     */
    public void transferOldToNew() {
        ArrayList<String> msgs = PushMessageManager.instance(ProviderManager.getAppProvider().getAppContext()).getMsgsByAlarmType("all");

        for (int i = 0; i < msgs.size(); i++) {
            PushMsgHolder pushMsgHolder = new PushMsgHolder();
            String msg = msgs.get(i);
            String[] pushMsg = msg.split("::");
            pushMsgHolder.setmParseMsg(msgs.get(i));
            pushMsgHolder.setmStrAlarmType(pushMsg[3]);
            pushMsgHolder.setmStrDevName(pushMsg[0]);
            // The device id must be numeric. Ids above 1000000 keep their offset here, and
            // initCCTMsgFromDB strips it later.
            pushMsgHolder.setmDeviceId(Integer.parseInt(pushMsg[1]));
            pushMsgHolder.setmStrChnNum(pushMsg[2]);
            pushMsgHolder.setmStrDateTime(pushMsg[4]);

            String strKeyAlarmType = pushMsg[3];
            String strPushRead;
            // Same read-flag positions as InitCCTVData, but with no try around them. A string too
            // short for its read field stops the transfer.
            if (strKeyAlarmType.equals("NoAnswerCall") || strKeyAlarmType.equals("CallNoAnswered")) {
                strPushRead = pushMsg[10];
            } else if (strKeyAlarmType.contains("FaceComparision")) {
                strPushRead = pushMsg[15];
            } else {
                strPushRead = pushMsg[8];
            }
            // Only the exact text "1" is stored as read.
            pushMsgHolder.setmMsgRead(strPushRead.equals("1"));
            pushMsgHolder.setmBelongType(0);
            PushMsgManager.instance().addMessage(pushMsgHolder);
        }

        //门禁推送消息
        SharedPreferences prefs = ProviderManager.getAppProvider().getAppContext().getSharedPreferences("door_pushMessages", Context.MODE_PRIVATE);
        // Every key in the "door_pushMessages" preferences is visited except "first" and "last".
        // Every other value is treated as a "::"-separated door message string.
        Map<String, ?> pushMap = prefs.getAll();
        Iterator<?> it = pushMap.entrySet().iterator();
        while (it.hasNext()) {
            // The unchecked cast assumes each value is a String. A value of another type throws
            // ClassCastException when it is read as one.
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            if (!entry.getKey().equals("first") && !entry.getKey().equals("last")) {
                PushMsgHolder pushMsgHolder = new PushMsgHolder();
                String msg = entry.getValue();
                String[] pushMsg = msg.split("::");
                pushMsgHolder.setmParseMsg(msg);
                // Field 7 must be an integer. Any nonzero value marks the door message as read.
                pushMsgHolder.setmMsgRead(Integer.valueOf(pushMsg[7]) != 0);
                pushMsgHolder.setmBelongType(1);
                PushMsgManager.instance().addMessage(pushMsgHolder);
            }
        }

        //无线和有线报警箱
        List<Device> mDevices = DeviceManager.instance().getAllDevice(2);

        List<Device> mWiredDeviceList = DeviceManager.instance().getAllDevice(3);
        // Merges the kind-3 devices into the list returned for kind 2, so both kinds go through
        // one loop.
        mDevices.addAll(mWiredDeviceList);

        if (mDevices.size() > 0) {
            for (Device dev : mDevices) {
                List<Messages> mMessageList = MessagesManager.instance().getMessageBySN(dev.getIp());
                for (int i = 0; i < mMessageList.size(); i++) {
                    PushMsgHolder pushMsgHolder = new PushMsgHolder();
                    // The stored UID is what initAlarmBoxMsgFromDB later passes to getDeviceSN to
                    // find the serial again.
                    pushMsgHolder.setmStrUID(mMessageList.get(i).getUid());
                    pushMsgHolder.setmStrChnNum(String.valueOf(mMessageList.get(i).getChannelNum()));
                    pushMsgHolder.setmStrDevName(mMessageList.get(i).getDeviceName());
                    pushMsgHolder.setmStrAlarmType(mMessageList.get(i).getAlarmType());
                    pushMsgHolder.setmStrDateTime(mMessageList.get(i).getAlarmTime());
                    pushMsgHolder.setmMeans(mMessageList.get(i).getMeans());
                    pushMsgHolder.setmAreaNo(mMessageList.get(i).getAreaNo());
                    pushMsgHolder.setmZoneNo(mMessageList.get(i).getZoneNo());
                    pushMsgHolder.setmMsgRead(mMessageList.get(i).getChecked());
                    // Messages from both device kinds are stored as belong type 2, while
                    // initAlarmBoxMsgFromDB reads types 2 and 3.
                    pushMsgHolder.setmBelongType(2);
                    PushMsgManager.instance().addMessage(pushMsgHolder);
                }
            }
        }
    }

    /**
     * Appends messages of belong types 0, 1, and 2 and 3 to the caller's list, then sorts it
     * newest first. The list is not cleared first, so passing a filled list adds to it.
     */
    public void initAllMsgs(List<Object> msgList) {
        initCCTMsgFromDB(msgList);
        initDOORMsgFromDB(msgList);
        initAlarmBoxMsgFromDB(msgList);
        sortAllMsg(msgList);
    }

    /**
     * Camera messages only, sorted by time, appended to the caller's list.
     */
    public void initCCTVMsgs(List<Object> msgList) {
        initCCTMsgFromDB(msgList);
        sortAllMsg(msgList);
    }

    /**
     * Door messages only, sorted by time, appended to the caller's list.
     */
    public void initDOORMsgs(List<Object> msgList) {
        initDOORMsgFromDB(msgList);
        sortAllMsg(msgList);
    }

    /**
     * Alarm-box messages only, sorted by time, appended to the caller's list.
     */
    public void initAlarmBoxMsgs(List<Object> msgList) {
        initAlarmBoxMsgFromDB(msgList);
        sortAllMsg(msgList);
    }

    /**
     * Builds camera beans from belong-type-0 holders in the same way as InitCCTVData. Type, name,
     * device id, channel, time and read state come from holder fields, while the extras and fields
     * 5 and 6 still come from the stored raw string. Unlike InitCCTVData, it does no key sort, so
     * only the final time sort orders the entries.
     */
    private void initCCTMsgFromDB(List<Object> msgList) {

        Context context = ProviderManager.getAppProvider().getAppContext();
        List<PushMsgHolder> msgHolders = PushMsgManager.instance().getMsgByBelongType(0);
        List<CCTVMessageBean> mm = new ArrayList<>();
        for (int i = 0; i < msgHolders.size(); i++) {

            PushMsgHolder pushMsgHolder = msgHolders.get(i);
            String msg = pushMsgHolder.getmParseMsg();
            String[] pushMsg = msg.split("::");
            String strKeyAlarmType = pushMsgHolder.getmStrAlarmType();
            String strDevName = pushMsgHolder.getmStrDevName();
            String channelName = "";

            if (pushMsgHolder.getmDeviceId() > 1000000) {
                ChannelDao channelDao = ChannelDao.getInstance(context, ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceDao deviceDao = DeviceDao.getInstance(context, ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity deviceEntity = deviceDao.getDeviceById(pushMsgHolder.getmDeviceId() - 1000000);

                if (deviceEntity != null) {
                    ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceEntity.getSN(), Integer.parseInt(pushMsgHolder.getmStrChnNum()));
                    if (channelEntity != null) {
                        channelName = channelEntity.getName();
                    }
                }
            } else {
                Channel channel = ChannelManager.instance().getChannelByDIDAndNum(pushMsgHolder.getmDeviceId(), Integer.parseInt(pushMsgHolder.getmStrChnNum()));
                if (channel != null) {
                    channelName = channel.getName();
                }
            }

            String strChnNum = String.valueOf(Integer.parseInt(pushMsgHolder.getmStrChnNum()) + 1);
            String strShowAlarmType = "";
            // With no application context, the label stays empty.
            if (context != null) {
                if (strKeyAlarmType.equals("FaceComparision")) {
                    if (pushMsg.length > 17 && "1".equals(pushMsg[17])) {
                        strShowAlarmType = context.getString(R.string.push_stranger);
                    } else if (pushMsg.length > 17 && "0".equals(pushMsg[17])) {
                        strShowAlarmType = String.format(context.getString(R.string.push_check),
                                pushMsg[8] + "-" + (pushMsg[13].equals("null") ? context.getString(R.string.common_no_name) : pushMsg[13]));
                    } else {
                        strShowAlarmType = String.format(context.getString(R.string.push_check),
                                pushMsg[8] + "-" + (pushMsg[13].equals("null") ? context.getString(R.string.common_no_name) : pushMsg[13]));
                    }
                } else if (strKeyAlarmType.equals("FaceComparision&FaceDetection")) {
                    strShowAlarmType = context.getString(R.string.push_face);
                } else if (strKeyAlarmType.equals("AlarmLocal") && pushMsg.length > 10) {
                    strShowAlarmType = context.getString(R.string.push_type_part_switch);
                } else {
                    strShowAlarmType = StringUtility.getAlarmStringByType(context, strKeyAlarmType);
                }
            }

            String strPushTime = pushMsgHolder.getmStrDateTime();
            String strPushType = "0";
            try {
                // Both branches after the unanswered-call case read field 6. The try keeps "0"
                // when the raw string has fewer than seven fields.
                if (strKeyAlarmType.equals("NoAnswerCall") || strKeyAlarmType.equals("CallNoAnswered")) {
                    strPushType = String.valueOf(3);
                } else if (strKeyAlarmType.contains("FaceComparision")) {
                    strPushType = pushMsg[6];
                } else {
                    strPushType = pushMsg[6];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strPushRead;
            // Turns the holder's boolean into "1" or "0", the text getShowRedPoint tests for.
            if (pushMsgHolder.ismMsgRead()) {
                strPushRead = "1";
            } else {
                strPushRead = "0";
            }

            CCTVMessageBean showMap = new CCTVMessageBean();
            // The key is the database message id, not the push id that InitCCTVData uses.
            showMap.alarmKey = String.valueOf(pushMsgHolder.getmMessageID());
            showMap.alarmType = strShowAlarmType;
            showMap.alarmKeyType = strKeyAlarmType;

            if (pushMsgHolder.getmStrAlarmType().equals("StorageNotExist") || pushMsgHolder.getmStrAlarmType().equals("StorageLowSpace")
                    || pushMsgHolder.getmStrAlarmType().equals("StorageFailure")) {
                showMap.alarmDevice = strDevName;
            } else if ("BatteryLowPower".equals(pushMsgHolder.getmStrAlarmType())) {
                showMap.alarmDevice = strDevName;
            } else if (pushMsgHolder.getmStrAlarmType().equals("AlarmBoxAlarm") && pushMsg.length > 10) {
                String detail = pushMsg[10];
                String alarmBoxIndex = detail.split("&&")[0];
                String alarmIndex = detail.split("&&")[1];
                showMap.alarmDevice = strDevName + " - " + context.getString(R.string.remote_chn_num) + alarmBoxIndex + "_" + alarmIndex;
            } else if (pushMsgHolder.getmStrAlarmType().equalsIgnoreCase("AlarmLocal")) {
                if (pushMsg.length > 10) {
                    showMap.alarmDevice = strDevName + " - " + (channelName.equals("") ? context.getString(R.string.remote_chn_num) + " " + strChnNum : channelName);
                } else {
                    showMap.alarmDevice = strDevName + " - " + context.getString(R.string.remote_type_alarm_local) + " " + strChnNum;
                }
            } else if (pushMsgHolder.getmStrAlarmType().equals("AlarmNet")) {
                showMap.alarmDevice = strDevName + " - " + context.getString(R.string.remote_alarm_in) + " " + strChnNum;
            } else if (pushMsgHolder.getmStrAlarmType().equals("Low battery")
                    || pushMsgHolder.getmStrAlarmType().equals("Battery sufficiently charged")) {
                showMap.alarmDevice = strDevName;
            } else {
                showMap.alarmDevice = strDevName + " - " + (channelName.equals("") ? context.getString(R.string.remote_chn_num) + " " + strChnNum : channelName);
            }

            showMap.channelNum = strChnNum;
            showMap.deviceId = String.valueOf(pushMsgHolder.getmDeviceId());
            showMap.alarmTime = strPushTime;
            showMap.alarmMsg = pushMsgHolder.getmParseMsg();
            showMap.alarmPushType = strPushType;
            // Field 5 still comes from the raw string, so a raw string with fewer than six fields
            // throws out of the method before anything is appended.
            showMap.alarmId = pushMsg[5];
            showMap.alarmRead = strPushRead;
            showMap.cloud = pushMsg.length == 10 ? pushMsg[9] : "false";

            if (strKeyAlarmType.equals("CrossLineDetection") && pushMsg.length > 10) {
                showMap.objectType = pushMsg[10];
                showMap.smallImage = pushMsg[11];
                showMap.bigImage = pushMsg[12];
            }

            if (strKeyAlarmType.equals("CrossRegionDetection") && pushMsg.length > 10) {
                showMap.objectType = pushMsg[10];
                showMap.smallImage = pushMsg[11];
                showMap.bigImage = pushMsg[12];
            }

            if (strKeyAlarmType.equals("CoaxialAlarmLocal")) {
                showMap.mPart = pushMsg[10];
            }
            if (strKeyAlarmType.equals("AlarmLocal") && pushMsg.length > 10) {
                showMap.mPart = pushMsg[10];
            }
            if (strKeyAlarmType.equals("CoaxialHighTemperatureAlarm") || strKeyAlarmType.equals("CoaxialLowTemperatureAlarm")
                    || strKeyAlarmType.equals("CoaxialHighHumidityAlarm") || strKeyAlarmType.equals("CoaxialLowHumidityAlarm")) {
                showMap.value = pushMsg[10];
            }
            if (strKeyAlarmType.equals("VideoMotion") && pushMsg.length>10) {
                showMap.vmTYpe=pushMsg[10];
            }

            // Kept only if the device still exists. As in InitCCTVData, the >= here differs from
            // the > used for the channel lookup when the id is exactly 1000000.
            int did = pushMsgHolder.getmDeviceId();
            if (did >= 1000000) {
                DeviceDao deviceDao = DeviceDao.getInstance(context, ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity deviceEntity = deviceDao.getDeviceById(did - 1000000);
                if (deviceEntity != null) {
                    mm.add(showMap);
                }

            } else {
                boolean device = DeviceManager.instance().isDevExistByDid(did);
                if (device) {
                    mm.add(showMap);
                }
            }
        }
        msgList.addAll(mm);

    }

    /**
     * Parses each belong-type-1 holder string: field 2 is the event type, 3 the numeric device id,
     * 4 the call id and 6 the time. The read state comes from the holder, not from the string, and
     * the device name is looked up by id.
     */
    private void initDOORMsgFromDB(List<Object> msgList) {
        List<DoorMessageBean> massages = new ArrayList<>();
        List<PushMsgHolder> msgHolders = PushMsgManager.instance().getMsgByBelongType(1);
        for (int i = 0; i < msgHolders.size(); i++) {
            String[] pushMsg = msgHolders.get(i).getmParseMsg().split("::");
            String eventType = pushMsg[2];
            int deviceId = Integer.valueOf(pushMsg[3]);
            String callId = pushMsg[4];
            String time = pushMsg[6];
            DoorMessageBean doorMassageBean = new DoorMessageBean();
            doorMassageBean.mMsg = msgHolders.get(i).getmParseMsg();
            doorMassageBean.mMessageKey = String.valueOf(msgHolders.get(i).getmMessageID());
            doorMassageBean.mEventType = eventType;
            doorMassageBean.mDeviceId = deviceId;
            doorMassageBean.mCallID = callId;
            doorMassageBean.mDateTime = time;
            doorMassageBean.mIsRead = msgHolders.get(i).mMsgRead;
            doorMassageBean.mDeviceName = DeviceManager.instance().getDeviceName(deviceId);

            // Field 8 sets mAnswered only when present and neither "true" nor "false", ignoring
            // case. Then any nonzero integer means answered, and non-numeric text throws
            // NumberFormatException. Otherwise mAnswered keeps its default.
            if (pushMsg.length > 8 && !"false".equalsIgnoreCase(pushMsg[8]) && !"true".equalsIgnoreCase(pushMsg[8])) {
                doorMassageBean.mAnswered = Integer.valueOf(pushMsg[8]) != 0;
            }

            massages.add(doorMassageBean);
        }
        msgList.addAll(massages);
    }

    /**
     * Reads belong types 2 and then 3. For each holder it finds the device serial from the stored
     * UID, fetches the AlarmPart for that serial and channel, and wraps the holder converted back
     * to a Messages record. The channel text must be an integer, and a missing AlarmPart throws at
     * getName.
     */
    private void initAlarmBoxMsgFromDB(List<Object> msgList) {

        List<PushMsgHolder> msgHolders = PushMsgManager.instance().getMsgByBelongType(2);
        List<PushMsgHolder> msgHoldersWired = PushMsgManager.instance().getMsgByBelongType(3);
        // Appends the type-3 holders to the list returned for type 2 rather than to a new list.
        msgHolders.addAll(msgHoldersWired);
        List<MessageBean> mMessageBeanList = new ArrayList<>();
        for (int i = 0; i < msgHolders.size(); i++) {
            String sn = DeviceManager.instance().getDeviceSN(msgHolders.get(i).getmStrUID());
            AlarmPart alarmPart = AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(sn, Integer.valueOf(msgHolders.get(i).getmStrChnNum()));
            MessageBean msgBean = new MessageBean();
            msgBean.setmMessage(PushMsgManager.instance().pushMsgHolder2OldAlarmMsg(msgHolders.get(i), sn));
            msgBean.setmChannelName(alarmPart.getName());
            mMessageBeanList.add(msgBean);
        }
        msgList.addAll(mMessageBeanList);
    }


    /**
     * Returns early on a null or empty list. Otherwise it sorts the caller's list in place, newest
     * first.
     */
    private void sortAllMsg(List<Object> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        Collections.sort(list, new SortAllMsgByTime());
    }

    /**
     * Uses the same ordering as SortByTime, applied to caller-supplied lists. Keeping the two
     * identical gives the older and database-backed lists the same order.
     */
    private class SortAllMsgByTime implements Comparator {
        public int compare(Object object1, Object object2)// 实现接口中的方法
        {
            String alarmTime0 = "";
            String alarmTime1 = "";
            if (object1 instanceof MessageBean) {//柜子报警
                alarmTime0 = ((MessageBean) object1).getmMessage().getAlarmTime();
            } else if (object1 instanceof DoorMessageBean) {
                alarmTime0 = ((DoorMessageBean) object1).mDateTime;
            } else if (object1 instanceof CCTVMessageBean) {
                alarmTime0 = ((CCTVMessageBean) object1).alarmTime.toString();
            }

            if (object2 instanceof MessageBean) {//柜子报警
                alarmTime1 = ((MessageBean) object2).getmMessage().getAlarmTime();
            } else if (object2 instanceof DoorMessageBean) {
                alarmTime1 = ((DoorMessageBean) object2).mDateTime;
            } else if (object2 instanceof CCTVMessageBean) {
                alarmTime1 = ((CCTVMessageBean) object2).alarmTime.toString();
            }
            // 对时间由大到小进行排序
            return alarmTime1.compareTo(alarmTime0);

        }
    }


}
