/*
 * Builds push-subscription data and sends it to devices through PushConfigServer, so that device
 * events can reach this phone as notifications. getRegisterID packs the phone's push token and
 * delivery way into a JSON string. The getPushMap/getVTOPushMap/getDoorPushMap family builds maps
 * from event type to channel or room numbers. The start* methods wrap the token, map and device
 * identity in an IN_PushAlarm and submit it; stopPushAlarm cancels by register ID. The start
 * methods that parse the JSON token also read device capabilities and the static useTest flag to
 * choose server addresses.
 */
package com.mm.android.messagemodule.common;

import android.content.Context;
import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.PushItem;
import com.mm.android.mobilecommon.mm.db.PushManager;
import com.mm.android.mobilecommon.mm.params.IN_PushAlarm;
import com.mm.android.mobilecommon.mm.params.IN_PushAlarmStop;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.commonmodule.push.PushConfigServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {
    /**
     * Event types at PUSHTYPE indexes 0 to 3; getPushMap maps each of them to a list of channel
     * numbers.
     */
    private static final String PUSH_TYPE_VIDEO_MOTION = "VideoMotion";
    private static final String PUSH_TYPE_VIDEO_BLIND = "VideoBlind";
    private static final String PUSH_TYPE_ALARM_LOCAL = "AlarmLocal";
    private static final String PUSH_TYPE_NOANSWER_CALL = "NoAnswerCall";

    /**
     * Event types at PUSHTYPE indexes 4 to 6; getPushMap maps each of them to a null value rather
     * than a channel list.
     */
    private static final String PUSH_TYPE_STORAGE_NOT_EXIST = "StorageNotExist";
    private static final String PUSH_TYPE_STORAGE_LOW_SPACE = "StorageLowSpace";
    private static final String PUSH_TYPE_STORAGE_FAILURE = "StorageFailure";

    private static final String PUSH_TYPE_CALL_NOANSWERED = "CallNoAnswered";
    /**
     * Public so callers can read the keys of the maps built by the door and VTO builders.
     */
    public static final String PUSH_TYPE_RROFILEALARM_TRANSMIT = "ProfileAlarmTransmit";
    public static final String PUSH_TYPE_IGNORE_INVITE = "IgnoreInvite";

    public static final int PUSH_TYPE_CCTV = 0;
    public static final int PUSH_TYPE_DOOR = 1;
    public static final int PUSH_TYPE_ALARM = 2;

    /**
     * Default primary and main endpoint pair; the start methods replace it with a relay address in
     * some cases.
     */
    private static final String PUSH_SERVER_ADDRESS = "https://fcm.googleapis.com/fcm/send";

    private static final String PUSH_SERVER_ADDRESS_MAIN = "https://fcm.googleapis.com/fcm/send";
    /**
     * Relay address used when capability flag 3 is false or the way is "hw", unless useTest
     * chooses the testing relay.
     */
    private static final String PUSH_SERVER_DAHUA_ADDRESS = "https://relay.vendor.example/fcm/send";

    private static final String PUSH_SERVER_DAHUA_ADDRESS_TESTING = "https://relay-testing.vendor.example/fcm/send";

    /**
     * Read once when the class is initialised and sent as strDeveloperEmail, except on the "hw"
     * way, which replaces it.
     */
    private static final String APIKEY = OEMMoudle.instance().getApiKey();

    /**
     * The order is significant: getPushMap treats any index above 3 as a device-wide event with no
     * channel list, so inserting a type shifts that split.
     */
    private static final String[] PUSHTYPE = {PUSH_TYPE_VIDEO_MOTION, PUSH_TYPE_VIDEO_BLIND, PUSH_TYPE_ALARM_LOCAL, PUSH_TYPE_NOANSWER_CALL,
            PUSH_TYPE_STORAGE_NOT_EXIST, PUSH_TYPE_STORAGE_LOW_SPACE, PUSH_TYPE_STORAGE_FAILURE};

    private static PushHelper pushHelper;

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance; all state
     * used here is static.
     */
    public static synchronized PushHelper instance() {
        if (pushHelper == null) {
            pushHelper = new PushHelper();
        }
        return pushHelper;
    }

    /**
     * Returns {"way":"google","token":...} or {"way":"hw","token":...}, or "" when neither way
     * applies or its token is empty; the start methods parse this string back into way and token.
     */
    public String getRegisterID(Context context) {
        String registerID = "";

        try {
            JSONObject obj;
            // Google is tested first, so "hw" is used only when the configured way is not
            // "google"; a way of "google" with an empty token yields "".
            if (ProviderManager.getAppProvider().getPushWay(context).equalsIgnoreCase("google")
                    && !ProviderManager.getAppProvider().getFCMToken().equals("")) {
                obj = new JSONObject().put("way", "google")
                        .put("token", ProviderManager.getAppProvider().getFCMToken());
                registerID = obj.toString();
            } else if (ProviderManager.getAppProvider().getPushWay(context).equalsIgnoreCase("hw")
                    && !ProviderManager.getAppProvider().getHWToken(context).equals("")) {
                obj = new JSONObject().put("way", "hw")
                        .put("token", ProviderManager.getAppProvider().getHWToken(context));
                registerID = obj.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return registerID;
    }

    /**
     * i>3为设备报警
     * @param DevID
     */
    public HashMap<String, ArrayList<Integer>> getPushMap(int DevID) {
        // Every channel and push item for the device is loaded once, and each event type is then
        // matched against them, so the work grows with types × items × channels.
        List<Channel> channels = ChannelManager.instance().getChannelsByDid(DevID);
        List<PushItem> pushItems = PushManager.instance().getPushItemsByDid(DevID);
        HashMap<String, ArrayList<Integer>> pushTypesMap = new HashMap<String, ArrayList<Integer>>();
        for (int i = 0; i < PUSHTYPE.length; ++i) {
            // Device-wide types only need at least one matching item; the first match stores a
            // null value and the search stops.
            if (i > 3) {//设备报警
                for (PushItem item : pushItems) {
                    if (item.getType().equals(PUSHTYPE[i])) {
                        pushTypesMap.put(PUSHTYPE[i], null);
                        break;
                    }
                }
                continue;
            }
            ArrayList<Integer> channelNumList = new ArrayList<Integer>();
            // A channel number is added once per matching item, so two items with the same type
            // and channel id give that number twice; for example, an item of type VideoMotion with
            // channelId 7, and channel id 7 with num 0, gives VideoMotion→[0].
            for (PushItem item : pushItems) {
                if (item.getType().equals(PUSHTYPE[i])) {
                    for (Channel channel : channels) {
                        if (channel.getId() == item.getChannelId()) {
                            channelNumList.add(channel.getNum());
                        }
                    }
                }
            }
            // A channel type with no matching channel gets no key at all, unlike a device-wide
            // type, which is present with a null value.
            if (channelNumList.size() > 0) {
                pushTypesMap.put(PUSHTYPE[i], channelNumList);
            }
        }
        // The loop only logs; the empty list stands in for null in the log text, while the map
        // keeps null.
        Iterator<Map.Entry<String, ArrayList<Integer>>> iter = pushTypesMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ArrayList<Integer>> entry = iter.next();
            String key = entry.getKey();
            ArrayList<Integer> val = entry.getValue();
            if (val == null) {
                val = new ArrayList<Integer>();
            }
            LogHelper.d("PushHelper", "pushType:" + key + ":" + val.toString(), null);
        }
        return pushTypesMap;
    }

    /**
     * Maps CallNoAnswered to the single number 0.
     */
    public HashMap<String, ArrayList<Integer>> getVTOPushMap() {
        HashMap<String, ArrayList<Integer>> pushTypesMap = new HashMap<String, ArrayList<Integer>>();
        ArrayList<Integer> numList = new ArrayList<Integer>();
            numList.add(0);
        pushTypesMap.put(PushHelper.PUSH_TYPE_CALL_NOANSWERED, numList);
        return pushTypesMap;
    }

    public HashMap<String, ArrayList<Integer>> getDoorPushMap() {
        // Starts from the VTO map and adds two keys with null values, giving three keys in total.
        HashMap<String, ArrayList<Integer>> pushTypesMap = getVTOPushMap();
        pushTypesMap.put(PushHelper.PUSH_TYPE_RROFILEALARM_TRANSMIT, null);//设备报警

        pushTypesMap.put(PushHelper.PUSH_TYPE_IGNORE_INVITE, null);//门口机忽略来电
        return pushTypesMap;
    }

    public HashMap<String, ArrayList<Integer>> getDoorPushMap(String did, Integer alarmChannel) {
        // Integer.parseInt inside getVTOPushMap(did) throws NumberFormatException when did is not
        // a decimal integer.
        HashMap<String, ArrayList<Integer>> pushTypesMap = getVTOPushMap(did);

        ArrayList<Integer> numList = new ArrayList<Integer>();
        // For did "101" and channel 3 the result is CallNoAnswered→[101], IgnoreInvite→[101],
        // ProfileAlarmTransmit→[101, 3]; a null alarmChannel is stored as a null element.
        numList.add(Integer.parseInt(did));
        numList.add(alarmChannel);//门口机通道
        pushTypesMap.put(PushHelper.PUSH_TYPE_RROFILEALARM_TRANSMIT, numList);
        return pushTypesMap;
    }

    /**
     * Maps CallNoAnswered and IgnoreInvite to the parsed room number.
     */
    public HashMap<String, ArrayList<Integer>> getVTOPushMap(String did) {
        HashMap<String, ArrayList<Integer>> pushTypesMap = new HashMap<String, ArrayList<Integer>>();
        ArrayList<Integer> numList = new ArrayList<Integer>();
            numList.add(Integer.parseInt(did));//房间号
        pushTypesMap.put(PushHelper.PUSH_TYPE_CALL_NOANSWERED, numList);

        // Both keys hold the same list object, so adding to one key's list also changes the
        // other's.
        pushTypesMap.put(PushHelper.PUSH_TYPE_IGNORE_INVITE, numList);//门口机忽略来电
        return pushTypesMap;
    }

    public HashMap<String, ArrayList<Integer>> getDoorPushMap(String did) {
        // Keeps the two room-number keys from getVTOPushMap(did) and adds the alarm type with a
        // null value.
        HashMap<String, ArrayList<Integer>> pushTypesMap = getVTOPushMap(did);
        pushTypesMap.put(PushHelper.PUSH_TYPE_RROFILEALARM_TRANSMIT, null);//设备报警
        return pushTypesMap;
    }

    /**
     * Unlike getDoorPushMap(did), this has no IgnoreInvite key, and the alarm type shares the
     * room-number list with CallNoAnswered.
     */
    public HashMap<String, ArrayList<Integer>> getDoorPushMap2(String did) {
        HashMap<String, ArrayList<Integer>> pushTypesMap = new HashMap<String, ArrayList<Integer>>();
        ArrayList<Integer> numList = new ArrayList<Integer>();
            numList.add(Integer.parseInt(did));
        pushTypesMap.put(PushHelper.PUSH_TYPE_CALL_NOANSWERED, numList);
        pushTypesMap.put(PushHelper.PUSH_TYPE_RROFILEALARM_TRANSMIT, numList);
        return pushTypesMap;
    }

    /**
     * Returns true when the capability branch's add or delete call succeeds, or when the fallback
     * startPushAlarm returns 0.
     */
    public boolean startPushAlarm(long lLoginID, String registerID, long validity, HashMap<String, ArrayList<Integer>> pushMaps, String devID, String devName) {
        Log.i("info", "startPushAlarm=" + registerID);
        IN_PushAlarm inPushAlarm = new IN_PushAlarm();
        inPushAlarm.nProtocolVersion = 1;
        inPushAlarm.strRegisterId = registerID;
        inPushAlarm.strDeveloperEmail = APIKEY;
        inPushAlarm.strDeveloperPassword = null;

        inPushAlarm.strPushServerAddress = PUSH_SERVER_ADDRESS;
        inPushAlarm.strPushServerAddressMain = PUSH_SERVER_ADDRESS_MAIN;
        inPushAlarm.nPeriodOfValidity = validity;
        inPushAlarm.mapPushList = pushMaps;
        inPushAlarm.strDevID = devID;
        inPushAlarm.strDevName = devName;
        String way = "";
        // A registerID that is not JSON leaves way as "" and sends the raw string as the register
        // ID. If "way" is present but "token" is missing, way is still set and the raw string is
        // kept.
        try {
            JSONObject obj = new JSONObject(registerID);
            way = obj.getString("way");
            String token = obj.getString("token");
            inPushAlarm.strRegisterId = token;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The four flags are read by index: 3 chooses the address, 2 allows deletion for an empty
        // map, and 0 and 1 together allow enable-then-add.
        boolean[] rs = PushConfigServer.instance().getCaps(lLoginID);
        LogHelper.i("info", "1-" + rs[0] + "-" + rs[1] + "-" + rs[2] + "-" + rs[3] + "-" + INetSDK.GetLastError(), null);
        if (!rs[3]) {
            if (useTest) {
                inPushAlarm.strPushServerAddress = PUSH_SERVER_DAHUA_ADDRESS_TESTING;
                inPushAlarm.strPushServerAddressMain = PUSH_SERVER_DAHUA_ADDRESS_TESTING;
            } else {
                inPushAlarm.strPushServerAddress = PUSH_SERVER_DAHUA_ADDRESS;
                inPushAlarm.strPushServerAddressMain = PUSH_SERVER_DAHUA_ADDRESS;
            }
        }
        // Runs after the capability check, so the "hw" way always ends on a relay address,
        // whatever flag 3 says.
        if (way.equalsIgnoreCase("hw")) {
            inPushAlarm.strDeveloperEmail = ProviderManager.getDMSSCompatibleProvider().isPadMode() ? "HUAWEI_PUSH_APPID_CHECK_PAD" : "HUAWEI_PUSH_APPID_CHECK";
            if (useTest) {
                inPushAlarm.strPushServerAddress = PUSH_SERVER_DAHUA_ADDRESS_TESTING;
                inPushAlarm.strPushServerAddressMain = PUSH_SERVER_DAHUA_ADDRESS_TESTING;
            } else {
                inPushAlarm.strPushServerAddress = PUSH_SERVER_DAHUA_ADDRESS;
                inPushAlarm.strPushServerAddressMain = PUSH_SERVER_DAHUA_ADDRESS;
            }
        }
        // With an empty map and flag 2 set, the subscription is deleted instead of written; if
        // flag 2 is clear, control falls through to startPushAlarm.
        if (pushMaps.isEmpty()) {
            if (rs[2]) {
                boolean delNoti = PushConfigServer.instance().delNotification(lLoginID, inPushAlarm);
                LogHelper.i("info", "4-" + delNoti + "-" + INetSDK.GetLastError(), null);
                return delNoti;
            }
        } else if (rs[0] && rs[1]) {
            boolean enable = PushConfigServer.instance().enablePush(lLoginID, true);
            LogHelper.i("info", "2-" + enable + "-" + INetSDK.GetLastError(), null);
            // Only adds the notification after enablePush succeeds; a failed enable returns false
            // without reaching the fallback call.
            if (enable) {
                boolean addNoti = PushConfigServer.instance().addNotification(lLoginID, inPushAlarm);
                LogHelper.i("info", "3-" + addNoti + "-" + INetSDK.GetLastError(), null);
                return addNoti;
            }
            return false;
        }
        // Reached for an empty map without flag 2, or a non-empty map without both flags 0 and 1;
        // a result of 0 means success.
        int result = PushConfigServer.instance().startPushAlarm(lLoginID, inPushAlarm);

        return result == 0 ? true : false;
    }

    /**
     * Protocol version 2 variant: adds a config name and the app ID, and always ends in
     * startPushAlarm, using the capabilities only to choose addresses.
     */
    public boolean startPushAlarmCfg(long lLoginID, String registerID, String userID, long validity, HashMap<String, ArrayList<Integer>> pushMaps, String devID, String devName, int deviceType) {
        Log.i("info", "startPushAlarmCfg=" + registerID);
        IN_PushAlarm inPushAlarm = new IN_PushAlarm();
        // Set before parsing so that a non-JSON registerID still gives a name, for example
        // "abc+u1" for registerID "abc" and userID "u1".
        inPushAlarm.strConfigName = registerID + "+" + userID;
        inPushAlarm.nProtocolVersion = 2;
        inPushAlarm.strRegisterId = registerID;
        inPushAlarm.strDeveloperEmail = APIKEY;
        inPushAlarm.strDeveloperPassword = null;
        inPushAlarm.strPushServerAddress = PUSH_SERVER_ADDRESS;
        inPushAlarm.strPushServerAddressMain = PUSH_SERVER_ADDRESS_MAIN;
        inPushAlarm.nPeriodOfValidity = validity;
        inPushAlarm.mapPushList = pushMaps;
        inPushAlarm.strDevID = devID;
        inPushAlarm.strDevName = devName;
        inPushAlarm.strAppID = userID;
        inPushAlarm.strNoAnsweredNumbers = "";
        String way = "";
        try {
            JSONObject obj = new JSONObject(registerID);
            way = obj.getString("way");
            String token = obj.getString("token");
            // After parsing, the name uses the token instead of the whole JSON string.
            inPushAlarm.strConfigName = token + "+" + userID;
            inPushAlarm.strRegisterId = token;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean[] rs = PushConfigServer.instance().getCaps(lLoginID);
        LogHelper.i("info", "1-" + rs[0] + "-" + rs[1] + "-" + rs[2] + "-" + rs[3] + "-" + INetSDK.GetLastError(), null);
        if (!rs[3]) {
            if (useTest) {
                inPushAlarm.strPushServerAddress = PUSH_SERVER_DAHUA_ADDRESS_TESTING;
                inPushAlarm.strPushServerAddressMain = PUSH_SERVER_DAHUA_ADDRESS_TESTING;
            } else {
                inPushAlarm.strPushServerAddress = PUSH_SERVER_DAHUA_ADDRESS;
                inPushAlarm.strPushServerAddressMain = PUSH_SERVER_DAHUA_ADDRESS;
            }
        }
        if (way.equalsIgnoreCase("hw")) {
            inPushAlarm.strDeveloperEmail = ProviderManager.getDMSSCompatibleProvider().isPadMode() ? "HUAWEI_PUSH_APPID_CHECK_PAD" : "HUAWEI_PUSH_APPID_CHECK";
            if (useTest) {
                inPushAlarm.strPushServerAddress = PUSH_SERVER_DAHUA_ADDRESS_TESTING;
                inPushAlarm.strPushServerAddressMain = PUSH_SERVER_DAHUA_ADDRESS_TESTING;
            } else {
                inPushAlarm.strPushServerAddress = PUSH_SERVER_DAHUA_ADDRESS;
                inPushAlarm.strPushServerAddressMain = PUSH_SERVER_DAHUA_ADDRESS;
            }
        }
        // Unlike startPushAlarm, an empty map is sent as is; no delete or enable step happens
        // here.
        int result = PushConfigServer.instance().startPushAlarm(lLoginID, inPushAlarm);
        return result == 0 ? true : false;
    }

    /**
     * Protocol version 3 variant: sends registerID without JSON parsing, reads no capabilities and
     * uses fixed endpoint addresses.
     */
    public boolean startJPushAlarm(long lLoginID, String registerID, long validity, HashMap<String, ArrayList<Integer>> pushMaps, String devID, String devName) {
        IN_PushAlarm inPushAlarm = new IN_PushAlarm();
        inPushAlarm.nProtocolVersion = 3;
        inPushAlarm.strRegisterId = registerID;
        inPushAlarm.strDeveloperEmail = APIKEY;
        inPushAlarm.strDeveloperPassword = null;
        inPushAlarm.strPushServerAddress = "https://api.jpush.cn/v3/push";
        inPushAlarm.strPushServerAddressMain = "https://api.jpush.cn/v3/push";
        inPushAlarm.nPeriodOfValidity = validity;
        inPushAlarm.mapPushList = pushMaps;
        inPushAlarm.strDevID = devID;
        inPushAlarm.strDevName = devName;
        int result = PushConfigServer.instance().startPushAlarm(lLoginID, inPushAlarm);

        return result == 0 ? true : false;
    }

    /**
     * Sends registerID and userID as given, without JSON parsing or address changes, and returns
     * the server's boolean directly.
     */
    public boolean startNewPushAlarmCfg(long lLoginID, String registerID, String userID, long validity, HashMap<String, ArrayList<Integer>> pushMaps, String devID, String devName) {
        IN_PushAlarm inPushAlarm = new IN_PushAlarm();
        // Joined without a separator, so registerID "abc" and userID "u1" give "abcu1", not the
        // "abc+u1" form of startPushAlarmCfg.
        inPushAlarm.strConfigName = registerID + userID;
        inPushAlarm.nProtocolVersion = 2;
        inPushAlarm.strRegisterId = registerID;
        inPushAlarm.strDeveloperEmail = APIKEY;
        inPushAlarm.strDeveloperPassword = null;
        inPushAlarm.strPushServerAddress = PUSH_SERVER_ADDRESS;
        inPushAlarm.strPushServerAddressMain = PUSH_SERVER_ADDRESS_MAIN;
        inPushAlarm.nPeriodOfValidity = validity;
        inPushAlarm.mapPushList = pushMaps;
        inPushAlarm.strDevID = devID;
        inPushAlarm.strDevName = devName;
        inPushAlarm.strAppID = userID;
        inPushAlarm.strNoAnsweredNumbers = "";
        return PushConfigServer.instance().startNewPushAlarm(lLoginID, inPushAlarm);
    }

    /**
     * Builds the stop request from registerID alone; a result of 0 means success.
     */
    public boolean stopPushAlarm(long lLoginID, String registerID) {
        LogHelper.d("c2DM", "取消订阅，registerID:" + registerID, null);
        IN_PushAlarmStop inPushAlarmStop = new IN_PushAlarmStop();
        inPushAlarmStop.strRegisterID = registerID;
        int result = PushConfigServer.instance().stopPushAlarm(lLoginID, inPushAlarmStop);

        return result == 0 ? true : false;
    }

    /**
     * When true, each address change in startPushAlarm and startPushAlarmCfg uses the testing
     * relay instead of the production relay.
     */
    private static boolean useTest = false;
}
