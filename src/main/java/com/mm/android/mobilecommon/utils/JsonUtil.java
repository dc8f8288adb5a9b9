/*
 * Converts between the cloud service's JSON payloads and the app's device, channel, alarm,
 * sharing, time-zone and doorbell objects, in both directions. Most parsers read with org.json and
 * catch JSONException, then return a default such as -1, an empty collection or a partly filled
 * result. A few methods declare JSONException and let it propagate instead. Builders return a
 * JSONObject or its string form. The largest path, parseJSONToDevice, turns a device-list response
 * into DeviceEntity and ChannelEntity objects appended to caller-owned lists, classifying each
 * device with the int type constants declared in the class. Several methods mirror each other,
 * such as makeDeviceTimeZone and parseDeviceTimeZone, and the only state kept between calls is a
 * lazily created Gson.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cloud.utils.NumberUtilty;
import com.google.gson.Gson;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.cloud.buss.AddDeviceInfo;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;
import com.mm.android.mobilecommon.nosaas.base.BaseResponse;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, and the cached Gson is the only state kept between calls, so the methods
 * can be called in any order.
 */
public class JsonUtil {

    /**
     * Shared by getGson, getResponseFromJson and parseJSON; it stays null until getGson is first
     * called.
     */
    private static Gson mGson;

    /**
     * Builds the Gson on the first call and hands back that same instance on every later call.
     */
    public static Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * Pairs title[i] with value[i] by index, so value must be at least as long as title; surplus
     * values are ignored and a repeated title keeps its last value. Because any Exception is
     * caught, a short value array or a null title stops the loop and returns the pairs added so
     * far. For example, titles {a,b} with values {1} yield {"a":"1"}.
     */
    public static JSONObject stringArrToJSON(String[] title, String[] value) {
        JSONObject UserInfo = new JSONObject();
        try {
            for (int i = 0; i < title.length; i++) {
                UserInfo.put(title[i], value[i]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return UserInfo;
    }

    /**
     * Decodes json twice. The first pass reads it as a raw BaseResponse, which fills the envelope
     * fields but cannot type the data field. The second pass reads the whole document as clazz and
     * stores it as data. A null or empty json makes Gson return null, which is passed on.
     */
    public static <T> BaseResponse<T> getResponseFromJson(String json, Class<T> clazz) {
        BaseResponse<T> data = getGson().fromJson(json, BaseResponse.class);
        if (data == null) {
            return null;
        }
        // mGson is read directly here; it is non-null because getGson ran on the line above. The
        // same top-level object is decoded as clazz, so clazz's fields must sit beside the
        // envelope fields rather than under a nested key.
        data.setData((mGson.fromJson(json, clazz)));
        return data;
    }

    /**
     * Appends one DeviceEntity per device to list and its channels to cList, and never clears
     * either list. JSONException propagates when the text is malformed or Msg is missing. The
     * method returns -1 if easy4ipToken is empty, 0 if neither device array exists, and otherwise
     * Result as an int when NumberUtilty.isInteger accepts it, else 0. keyAccount must be non-null
     * whenever a device carries Owner.
     */
    public static int parseJSONToDevice(String devicesJSON, List<DeviceEntity> list, List<ChannelEntity> cList,
                                        String keyAccount, String easy4ipToken) throws JSONException {
        if (list == null) {
            throw new NullPointerException("list can't be null");
        }
        JSONObject tmp_Jobj;
        JSONObject resultObj = new JSONObject(devicesJSON);

        JSONArray resultArr;
        String msg = resultObj.getString("Msg");
        String result = resultObj.optString("Result");
        // Only a Success message produces devices. Any other Msg goes straight to returning the
        // Result code and leaves both lists untouched.
        if (msg.equals("Success")) {
            // Devices is used when both arrays are present. With neither present, 0 is returned
            // without reading Result.
            if (resultObj.has("Devices")) {
                resultArr = resultObj.getJSONArray("Devices");
            } else if (resultObj.has("ShareDevices")) {
                resultArr = resultObj.getJSONArray("ShareDevices");
            } else {
                return 0;
            }

            for (int index = 0; index < resultArr.length(); index++) {
                tmp_Jobj = resultArr.getJSONObject(index);
                DeviceEntity deviceInfo = new DeviceEntity();
                // A missing SN or Name becomes the string "0", while the other text fields default
                // to empty. VideoChnlNum defaults to 1 and encryptMode to 0.
                String SN = tmp_Jobj.optString("SN", "0");
                String DeviceName = tmp_Jobj.optString("Name", "0");
                String DevVer = tmp_Jobj.optString("DevVer", "");
                String UserName = tmp_Jobj.optString("DevUser", "");
                String encryptedDevPassWord128 = tmp_Jobj.optString("DevPwd", "");
                String deviceType = tmp_Jobj.optString("Class", "");
                deviceInfo.setClassType(deviceType);
                int tmp_VideoChnlNum = tmp_Jobj.optInt("VideoChnlNum", 1);
                int tmp_EncryptionMode = tmp_Jobj.optInt("encryptMode", 0);
                String tmp_Capicity = tmp_Jobj.optString("Capacity", "");
                // optString gives "" for an absent key, so a missing or blank Port falls back to
                // 37777.
                String tmp_Port = tmp_Jobj.optString("Port");
                if (tmp_Port == null || "".equals(tmp_Port)) {
                    tmp_Port = "37777";
                }
                JSONArray tmp_ChannelArr = tmp_Jobj.optJSONArray("Channels");
                String preferStreamReal = tmp_Jobj.optString("PreferStreamReal");
                String preferStreamPlayback = tmp_Jobj.optString("PreferStreamPlayback");
                // A ShareFromUser entry marks the device as shared and records the sharer.
                // OwnerShip equal to 0 further down also marks it shared. An Owner that differs
                // from keyAccount (ignoring case) only records the owner and does not set the
                // shared flag.
                if (tmp_Jobj.has("ShareFromUser")) {
                    String fromAccount = tmp_Jobj.optString("ShareFromUser");
                    deviceInfo.setFromAccount(fromAccount);
                    deviceInfo.setIsShared(1);
                }
                if (tmp_Jobj.has("Owner")) {
                    String fromAccount = tmp_Jobj.optString("Owner");
                    if (!keyAccount.equalsIgnoreCase(fromAccount)) {
                        deviceInfo.setFromAccount(fromAccount);
                    }
                }
                if (tmp_Jobj.has("OwnerShip") && tmp_Jobj.optInt("OwnerShip") == 0) {
                    deviceInfo.setIsShared(1);
                }
                // When ShareUsers is present, a non-empty array sets hasAccounts to 1 and builds
                // one SharedAccountEntity per account, tagged with this device's SN. An empty
                // array sets hasAccounts to 0. When the key is absent, neither value is set.
                if (tmp_Jobj.has("ShareUsers")) {
                    JSONArray tmp_UserArr = tmp_Jobj.optJSONArray("ShareUsers");
                    if (tmp_UserArr.length() != 0) {
                        deviceInfo.setHasAccounts(1);
                        List<SharedAccountEntity> shareAccounts = new ArrayList<SharedAccountEntity>();
                        for (int i = 0; i < tmp_UserArr.length(); i++) {
                            SharedAccountEntity tInfo = new SharedAccountEntity();
                            tInfo.setDeviceSN(SN);
                            tInfo.setToAccount(tmp_UserArr.getString(i));
                            shareAccounts.add(tInfo);
                        }
                        deviceInfo.setShareAccounts(shareAccounts);
                    } else {
                        deviceInfo.setHasAccounts(0);
                    }
                }
                String tmp_DevCover_Path = tmp_Jobj.optString("ImageUrl", "");
                String tmp_DevCover_Md5 = tmp_Jobj.optString("ImageMd5", "");
                String tmp_IsOnline;
                // A missing or zero On-Off-Line reads as offline. Any other number, for example 1
                // or 2, gives "true".
                if (tmp_Jobj.optInt("On-Off-Line") == 0) {
                    tmp_IsOnline = "false";
                } else {
                    tmp_IsOnline = "true";
                }
                int tmp_DevPlatform = tmp_Jobj.optInt("PlatForm", 0);
                String DevType = tmp_Jobj.optString("DevType", "IPC");
                String serial = "";
                if (tmp_Jobj.has("Serial")) {
                    serial = tmp_Jobj.optString("Serial");
                }
                // Serial checks run first and, in order, decide the type. For example, serial
                // "IPC-C26EW" gives C26_TYPE (8) whatever DevType says. A serial containing "DS"
                // is matched before the C26E and L26 checks. Only when no serial rule matches does
                // DevType pick the type.
                int tmp_DeviceType;
                if ("Ring1XX".equals(serial)) {
                    tmp_DeviceType = 1;
                } else if (serial.contains("DS")) {
                    tmp_DeviceType = DS_TYPE;
                } else if (serial.contains("IPC-C26E")) {
                    tmp_DeviceType = C26_TYPE;
                } else if (serial.contains("IPC-L26")) {
                    tmp_DeviceType = L26_TYPE;
                } else {
                    // The literals match the class constants: 2 is IPC_TYPE, 3 is NVR_TYPE, 7 is
                    // BALL_TYPE and 10 is IVSS. IPC is also the default when DevType is absent. An
                    // unlisted DevType gives UNKNOWN_TYPE (-99).
                    switch (DevType) {
                        case "IPC":
                            tmp_DeviceType = 2;
                            break;
                        case "NVR":
                            tmp_DeviceType = 3;
                            break;
                        case "DB":
                            tmp_DeviceType = DB_TYPE;
                            break;
                        case "IPDome":
                            tmp_DeviceType = 7;
                            break;
                        case "SD":
                            tmp_DeviceType = 7;
                            break;
                        case "HCVR":
                            tmp_DeviceType = 3;
                            break;
                        case "DVR":
                            tmp_DeviceType = 3;
                            break;
                        case "XVR":
                            tmp_DeviceType = 3;
                            break;
                        case "IVSS":
                            tmp_DeviceType = 10;
                            break;
                        default:
                            tmp_DeviceType = UNKNOWN_TYPE;
                            break;
                    }
                }
                int tmp_ImageType = tmp_Jobj.optInt("ImageType");
                JSONArray openChannelsArray = tmp_Jobj.optJSONArray("OpenChannels");
                if (tmp_Jobj.has("StorageState")) {
                    int storageState = tmp_Jobj.optInt("StorageState");
                    deviceInfo.setStorageState(storageState);
                }
                deviceInfo.setSN(SN);
                deviceInfo.setDeviceName(DeviceName);
                deviceInfo.setDevVer(DevVer);
                deviceInfo.setUserName(UserName);
                // The token is checked only after the earlier devices have been appended. An empty
                // token therefore returns -1 and leaves any devices already parsed in list and
                // cList.
                if (easy4ipToken.length() == 0) {
                    return -1;
                }
                // The stored DevPwd goes through AesDecrypt and then AesEncrypt256, both keyed by
                // the token. The second result is what the entity keeps as its password.
                String tmp_decrypt = Easy4IpComponentApi.instance().AesDecrypt(easy4ipToken, encryptedDevPassWord128);
                String tokenEncrypted = Easy4IpComponentApi.instance().AesEncrypt256(easy4ipToken, tmp_decrypt);
                deviceInfo.setPassWord(tokenEncrypted);
                deviceInfo.setChannelCount(tmp_VideoChnlNum);
                deviceInfo.setEncryptMode(tmp_EncryptionMode);
                deviceInfo.setCapacity(tmp_Capicity);
                deviceInfo.setPort(tmp_Port);
                deviceInfo.setAlarmSunscription("true");
                // "sub" maps playback to 2 and preview to 3, and anything else maps them to 1 and
                // 2. deviceInfoToJSON reverses these codes, so the pair round-trips.
                deviceInfo.setPlaybackType(preferStreamPlayback.equals("sub") ? 2 : 1);
                deviceInfo.setPreviewType(preferStreamReal.equals("sub") ? 3 : 2);
                List<String> nameList = new LinkedList<String>();

                // Names here use an unpadded number, for example "<default> 1", "<default> 2". A
                // device reporting zero channels still gets one name, and its channel count is
                // raised to 1.
                if (tmp_VideoChnlNum == 0) {
                    deviceInfo.setChannelCount(1);
                    nameList.add(OEMMoudle.instance().getDefaultChnName() + " 1");
                } else {
                    for (int i = 0; i < tmp_VideoChnlNum; i++) {
                        nameList.add(OEMMoudle.instance().getDefaultChnName() + " " + (i + 1));
                    }
                }
                // Capabilities are joined with commas and the trailing comma is dropped. For
                // example, ["PTZ","AudioTalk"] becomes "PTZ,AudioTalk". An absent or empty array
                // leaves the ability unset.
                JSONArray deviceCSArr = tmp_Jobj.optJSONArray("Device-CS");
                if (deviceCSArr != null && deviceCSArr.length() != 0) {
                    StringBuffer deviceCSList = new StringBuffer();
                    for (int j = 0; j < deviceCSArr.length(); j++) {
                        deviceCSList.append(deviceCSArr.getString(j)).append(",");
                    }
                    if (deviceCSList.length() > 0) {
                        deviceCSList.deleteCharAt(deviceCSList.length() - 1);
                    }
                    deviceInfo.setAbility(deviceCSList.toString());
                }
                deviceInfo.setChannelNames(nameList);
                deviceInfo.setDevCoverPath(tmp_DevCover_Path);
                deviceInfo.setDevCoverMd5(tmp_DevCover_Md5);
                deviceInfo.setIsOnline(tmp_IsOnline);
                deviceInfo.setDevPlatform(tmp_DevPlatform);
                deviceInfo.setDeviceType(tmp_DeviceType);
                deviceInfo.setDevCoverMode(tmp_ImageType);
                // The device is added before its channels are built, so a JSONException raised
                // while reading Channels-CS leaves it in list without all of its channels.
                list.add(deviceInfo);

                // Devices with PlatForm 2 or higher take their channels from Channels-CS, named
                // from OpenChannels. Lower platforms get VideoChnlNum generated channels.
                if (tmp_DevPlatform >= 2) {
                    JSONArray channelsCS = tmp_Jobj.optJSONArray("Channels-CS");
                    for (int x = 0; channelsCS != null && x < channelsCS.length(); x++) {
                        JSONObject obj = channelsCS.getJSONObject(x);
                        int ChannelID = obj.optInt("ChannelID");
                        JSONArray csarray = obj.optJSONArray("CS");
                        ChannelEntity channel = new ChannelEntity();
                        channel.setDeviceSN(SN);
                        channel.setNum(ChannelID);
                        String name = "";
                        // A channel is dropped only when OpenChannels is non-empty and none of its
                        // entries matches. The flag is raised on the last entry, and a match on
                        // that entry breaks out first. For example, with OpenChannels IDs [0,2],
                        // ChannelID 1 is dropped and ChannelID 2 takes its name. A null or empty
                        // OpenChannels keeps every channel.
                        boolean outter = false;
                        for (int y = 0; openChannelsArray != null && y < openChannelsArray.length(); y++) {
                            JSONObject yy = openChannelsArray.getJSONObject(y);
                            if (ChannelID == yy.optInt("ChannelID")) {
                                name = yy.optString("Name");
                                break;
                            } else if (y == openChannelsArray.length() - 1) {
                                outter = true;
                            }
                        }
                        // A kept channel without a name gets a zero-padded, one-based default. For
                        // example, ChannelID 0 becomes "<default> 01".
                        if (!outter) {
                            if ("".equals(name)) {
                                name = String.format(Locale.US, "%s %02d", OEMMoudle.instance().getDefaultChnName(),
                                        (ChannelID + 1));
                            }
                            channel.setName(name);
                            if (csarray.length() != 0) {
                                StringBuffer cslist = new StringBuffer();
                                for (int m = 0; m < csarray.length(); m++) {
                                    cslist.append(csarray.getString(m)).append(",");
                                }
                                if (cslist.length() > 0) {
                                    cslist.deleteCharAt(cslist.length() - 1);
                                }
                                channel.setAbility(cslist.toString());
                            }
                            cList.add(channel);
                        }
                    }
                } else {
                    // Generated channels are numbered from 0 and always get the PTZ and AudioTalk
                    // abilities. When VideoChnlNum is 0, no channel is created here, even though
                    // the device got one channel name above.
                    for (int k = 0; k < tmp_VideoChnlNum; k++) {
                        ChannelEntity channel = new ChannelEntity();
                        channel.setDeviceSN(SN);
                        channel.setNum(k);
                        channel.setName(
                                String.format(Locale.US, "%s %02d", OEMMoudle.instance().getDefaultChnName(), k + 1));
                        channel.setAbility("PTZ,AudioTalk");
                        cList.add(channel);
                    }
                }
            }
        }
        // This is reached when Msg is not Success or every device parsed. The Result code is
        // passed back so the caller can tell success from a service error.
        return NumberUtilty.isInteger(result) ? Integer.parseInt(result) : 0;
    }


    /**
     * Keeps channels whose Status is 0, 1 or 3. A missing Status reads as 0 and is kept. The kept
     * channels are returned sorted by ChannelID. A null or empty input, or a JSONException partway
     * through, yields whatever was kept so far, sorted, and never null.
     */
    public static JSONArray parseValidChannels(JSONArray jsonArray) {
        JSONArray returnArray = new JSONArray();
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.optInt("Status") == 1 || jsonObject.optInt("Status") == 0 || jsonObject.optInt("Status") == 3) {
                        returnArray.put(jsonObject);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sortJSONArrayByChannelId(returnArray, "ChannelID");
    }

    /**
     * Copies the entries into a list so that Collections.sort can order them ascending by the
     * given int key, then rebuilds a new JSONArray. A missing key sorts as 0, and the stable sort
     * keeps the original order among equal IDs.
     */
    private static JSONArray sortJSONArrayByChannelId(JSONArray jsonArray, final String id) {
        JSONArray sortedJsonArray = new JSONArray();
        List<JSONObject> jsonValues = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            jsonValues.add(jsonObject);
        }
        Collections.sort(jsonValues, new Comparator<JSONObject>() {

            @Override
            public int compare(JSONObject leftJSONObj, JSONObject rightJSONObj) {
                int channelId1 = leftJSONObj.optInt(id);
                int channelId2 = rightJSONObj.optInt(id);
                return channelId1 - channelId2;
            }
        });
        for (int i = 0; i < jsonValues.size(); i++) {
            JSONObject jsonObject = jsonValues.get(i);
            sortedJsonArray.put(jsonObject);
        }
        return sortedJsonArray;
    }

    /**
     * Returns the top-level Result, or -1 for empty text, unparsable JSON or a missing or
     * non-integer Result.
     */
    public static int parseJSONToResult(String devicesJSON) {
        int result = -1;
        if (!TextUtils.isEmpty(devicesJSON)) {
            JSONObject resultObj;
            try {
                resultObj = new JSONObject(devicesJSON);
                result = resultObj.getInt("Result");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Device type codes stored on DeviceEntity. parseJSONToDevice assigns some of them as literals
     * and deviceInfoToJSON compares against HUB_TYPE's value 4, so changing a number here does not
     * change those checks.
     */
    public static final int BALL_TYPE = 7;
    public static final int DS_TYPE = 6;
    public static final int IPC_TYPE = 2;
    public static final int NVR_TYPE = 3;
    public static final int DB_TYPE = 5;
    public static final int VIDEO_DOOR_TYPE = 1;
    public static final int HUB_TYPE = 4;
    public static final int UNKNOWN_TYPE = -99;
    public static final int C26_TYPE = 8;
    public static final int L26_TYPE = 9;
    public static final int IVSS = 10;
    public static final int ORBIT_TYPE = 11;
    public static final int GUARDIAN_TYPE = 12;

    /**
     * Returns Result, or -1 when deviceInfo is null or the JSON cannot be parsed. Fields are
     * copied only when Result is 20000. Each absent key leaves its field untouched, except Family
     * and PairMode, which are reset to "" and 0. An exception partway through keeps the fields
     * already set and still returns the Result that was read.
     */
    public static int parseDeviceInfo(AddDeviceInfo deviceInfo, String deviceJSON) {
        JSONObject root;
        int desc = -1;
        try {
            if (deviceInfo != null) {
                root = new JSONObject(deviceJSON);
                desc = root.getInt("Result");
                if (desc == 20000) {
                    if (root.has("Class"))
                        deviceInfo.setmClass(root.getString("Class"));
                    if (root.has("DevExist"))
                        deviceInfo.setDevExist(root.getString("DevExist"));
                    if (root.has("DevCodeMatch"))
                        deviceInfo.setDevCodeMatch(root.getString("DevCodeMatch"));
                    if (root.has("PlatForm"))
                        deviceInfo.setPlatForm(root.getInt("PlatForm"));
                    if (root.has("On-Off-Line"))
                        deviceInfo.setOnOffLine(root.getInt("On-Off-Line"));
                    if (root.has("ServerDevSerial"))
                        deviceInfo.setDeviceSerial(root.getString("ServerDevSerial"));
                    if (root.has("Family")) {
                        deviceInfo.setDeviceFamily(root.getString("Family"));
                    } else {
                        deviceInfo.setDeviceFamily("");
                    }
                    if (root.has("PairMode")) {
                        deviceInfo.setPairMode(root.getInt("PairMode"));
                    } else {
                        deviceInfo.setPairMode(0);
                    }
                    if (root.has("Users")) {
                        JSONArray jsonArray = root.getJSONArray("Users");
                        List<String> users = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String account_value = jsonArray.getString(i);
                            users.add(account_value);
                        }
                        deviceInfo.setUsers(users);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desc;
    }

    /**
     * Builds the bind request. location must be non-null with at least two elements, [0] longitude
     * and [1] latitude, for example {120.1, 30.2}, because only JSONException is caught. A NaN or
     * infinite coordinate makes put throw JSONException, which returns the object without gpsInfo.
     */
    public static JSONObject bindDevToJSON(String deviceSN, String deviceUserName, String devicePwd, double[] location) {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("Code", deviceSN);
            deviceInfo.put("DevUser", deviceUserName);
            deviceInfo.put("DevPwd", devicePwd);

            JSONObject gpsInfoObject = new JSONObject();
            gpsInfoObject.put("longitude", location[0]);
            gpsInfoObject.put("latitude", location[1]);

            deviceInfo.put("gpsInfo", gpsInfoObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Builds the device update body from the entity, plus its channels loaded from ChannelDao by
     * SN for this account. AlarmSubscription is always sent as true.
     */
    public static JSONObject deviceInfoToJSON(DeviceEntity device, String loginUserName, Context context) {
        ChannelDao cDao = ChannelDao.getInstance(context, loginUserName);
        List<ChannelEntity> list = cDao.getChannelListBySN(device.getSN());
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("DevName", device.getDeviceName());
            deviceInfo.put("DevUser", device.getUserName());
            deviceInfo.put("DevPwd", device.getPassWord());
            // These are the reverse of the codes set in parseJSONToDevice: preview 2 and playback
            // 1 mean main, and any other value means sub.
            deviceInfo.put("PreferStreamReal", device.getPreviewType() == 2 ? "main" : "sub");
            deviceInfo.put("PreferStreamPlayback", device.getPlaybackType() == 1 ? "main" : "sub");
            deviceInfo.put("AlarmSubscription", true);
            // Hub devices (type 4) send no Channels at all. Other types send the stored channels,
            // and each ChannelID is the list position, for example 0, 1, 2, rather than the stored
            // channel number.
            if (device.getDeviceType() != 4) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    JSONObject channel = new JSONObject();
                    channel.put("ChannelID", i);
                    channel.put("Name", list.get(i).getName());
                    jsonArray.put(i, channel);
                }
                deviceInfo.put("Channels", jsonArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * 设备名称
     */
    public static JSONObject devNameToJSON(String name) {
        // The body carries only DevName. If put throws, the error is printed and an empty object
        // is returned.
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("DevName", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Copies the device time settings under the capitalised keys used on the device side.
     * JSONException propagates to the caller.
     */
    public static String makeDeviceTimeInfo(DeviceEntity deviceEntity) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("AreaIndex", deviceEntity.getAreaIndex());
        object.put("TimeZone", deviceEntity.getTimeZone());
        object.put("BeginSumTime", deviceEntity.getBeginSunTime());
        object.put("EndSumTime", deviceEntity.getEndSumTime());
        return object.toString();
    }

    /**
     * Rewrites a string made by makeDeviceTimeInfo into the lower-camel keys used by the time-zone
     * request. A missing AreaIndex or TimeZone becomes 0, and a missing sun time becomes "".
     */
    public static String makeDeviceTimeZone(String deviceTimeInfo) throws JSONException {
        JSONObject object = new JSONObject(deviceTimeInfo);
        JSONObject timeObject = new JSONObject();
        timeObject.put("areaIndex", object.optInt("AreaIndex"));
        timeObject.put("timeZone", object.optInt("TimeZone"));
        String beginTime = uploadSunTime(object.optString("BeginSumTime", ""));
        String endTime = uploadSunTime(object.optString("EndSumTime", ""));
        timeObject.put("beginSunTime", beginTime);
        timeObject.put("endSunTime", endTime);
        return timeObject.toString();
    }

    /**
     * Turns a five-part dash string into a "part-part part:part:part" form, for example
     * "03-10-02-00-00" into "03-10 02:00:00". Empty input stays empty. A non-empty value with
     * fewer than five parts throws ArrayIndexOutOfBoundsException, which makeDeviceTimeZone does
     * not catch. formatSunTime performs the reverse.
     */
    private static String uploadSunTime(String sunTime) {
        if ("".equals(sunTime)) {
            return "";
        }
        String[] dateArr = sunTime.split("-");
        sunTime = dateArr[0] + "-" + dateArr[1] + " " + dateArr[2] + ":" + dateArr[3] + ":" + dateArr[4];
        return sunTime;
    }

    /**
     * 设备密码
     */
    public static JSONObject devPwdToJSON(String pwd) {
        // The body carries only DevPwd, written exactly as passed in. A failed put returns an
        // empty object.
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("DevPwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Lower-cases each device capability, for example "PTZ" to "ptz". A missing Device-CS or a bad
     * entry returns the entries collected up to that point.
     */
    public static List<String> parseDeviceCS(String deviceinfo) {
        List<String> list = new ArrayList<String>();
        try {
            JSONObject obj = new JSONObject(deviceinfo);
            JSONArray jsonArray = obj.getJSONArray("Device-CS");
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i).toLowerCase());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Maps each Channels-CS entry's ID to its capability list, keeping the original case. A
     * repeated ID keeps the last list. Any missing ID or CS stops parsing and returns the map
     * built so far.
     */
    public static HashMap<Integer, List<String>> parseChannelsCS(String deviceinfo) {
        HashMap<Integer, List<String>> map = new HashMap<Integer, List<String>>();
        try {
            JSONObject obj = new JSONObject(deviceinfo);
            JSONArray jsonArray = obj.getJSONArray("Channels-CS");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                int id = object.getInt("ID");
                JSONArray array = object.getJSONArray("CS");
                List<String> list = new ArrayList<String>();
                for (int j = 0; j < array.length(); j++) {
                    list.add(array.getString(j));
                }
                map.put(id, list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Each ability becomes {type, enable}, with true written as "on" and false as "off". The order
     * follows HashMap iteration, which is unspecified.
     */
    public static JSONObject makeSetDeviceAbilityStatusBody(HashMap<String, Boolean> abilityStatusMap) {
        JSONObject body = new JSONObject();
        try {

            JSONArray deviceArray = new JSONArray();
            for (HashMap.Entry<String, Boolean> entry : abilityStatusMap.entrySet()) {
                JSONObject object = new JSONObject();
                object.put("type", entry.getKey());
                object.put("enable", entry.getValue() ? "on" : "off");
                deviceArray.put(object);
            }
            body.put("device", deviceArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return body;
    }

    /**
     * Produces one entry per channel under the key spelled channleId, with the ability name
     * wrapped in a one-element type array. For example, {2:"motion"} becomes channels
     * [{"channleId":2,"type":["motion"]}].
     */
    public static JSONObject makeGetChannelAbilityStatusBody(HashMap<Integer, String> channelAbilityMap) {
        JSONObject body = new JSONObject();

        JSONArray channelsArray = new JSONArray();
        try {

            for (Integer integer : channelAbilityMap.keySet()) {
                int channelId = integer;
                JSONObject object = new JSONObject();
                object.put("channleId", channelId);
                JSONArray detailArray = new JSONArray();
                detailArray.put(channelAbilityMap.get(channelId));
                object.put("type", detailArray);
                channelsArray.put(object);
            }
            body.put("channels", channelsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return body;
    }

    /**
     * Reads the reply to the channel ability query. A null request or a missing channels array
     * gives an empty map, and a parse error returns the entries gathered so far.
     */
    public static HashMap<Integer, Boolean> parseChannelAbilityStatus(String request) {
        HashMap<Integer, Boolean> abilityStatusMap = new HashMap<>();
        if (request == null) {
            return abilityStatusMap;
        }
        try {
            JSONObject object = new JSONObject(request);
            JSONArray channels = object.optJSONArray("channels");
            if (channels == null) {
                return abilityStatusMap;
            }
            for (int i = 0; i < channels.length(); i++) {
                JSONObject channleBody = channels.optJSONObject(i);
                // The ID is read as text so that both numbers and numeric strings work, for
                // example 3 or "3". An empty ID maps to channel 0.
                String channleId = channleBody.optString("channleId");
                int channleIdInt = 0;
                if (!TextUtils.isEmpty(channleId)) {
                    channleIdInt = Integer.parseInt(channleId);
                }
                // Channels without a detail array are skipped. Only the first detail entry counts:
                // its enable must equal "on" for true, and a missing entry gives false.
                JSONArray detailArray = channleBody.optJSONArray("detail");
                if (detailArray == null) {
                    continue;
                } else {
                    JSONObject detailObject = detailArray.optJSONObject(0);
                    abilityStatusMap.put(channleIdInt, detailObject != null && "on".equals(detailObject.opt("enable")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return abilityStatusMap;
    }

    /**
     * Wraps one channel's settings in the same channels and detail shape that
     * parseChannelAbilityStatus reads, mapping true to "on" and false to "off".
     */
    public static JSONObject makeSetChannelAbilityStatusBody(int channelId, HashMap<String, Boolean> typeMap) {
        JSONObject body = new JSONObject();
        try {
            JSONArray channelsArray = new JSONArray();
            JSONObject channelBody = new JSONObject();
            channelBody.put("channleId", channelId);

            JSONArray detailArray = new JSONArray();
            for (HashMap.Entry<String, Boolean> entry : typeMap.entrySet()) {
                JSONObject object = new JSONObject();
                object.put("type", entry.getKey());
                object.put("enable", entry.getValue() ? "on" : "off");
                detailArray.put(object);
            }
            channelBody.put("detail", detailArray);
            channelsArray.put(channelBody);
            body.put("channels", channelsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Multi-channel form of makeSetChannelAbilityStatusBody. It builds one channels entry per map
     * key, and the order of the channels and their types follows HashMap iteration.
     */
    public static JSONObject makeSetChannelsAbilityStatusBody(HashMap<Integer, HashMap<String, Boolean>> channelsMap) {
        JSONObject body = new JSONObject();
        try {
            JSONArray channelsArray = new JSONArray();

            for (HashMap.Entry<Integer, HashMap<String, Boolean>> channelEntry : channelsMap.entrySet()) {
                JSONObject channelBody = new JSONObject();
                channelBody.put("channleId", channelEntry.getKey());
                JSONArray detailArray = new JSONArray();
                for (HashMap.Entry<String, Boolean> entry : channelEntry.getValue().entrySet()) {
                    JSONObject object = new JSONObject();
                    object.put("type", entry.getKey());
                    object.put("enable", entry.getValue() ? "on" : "off");
                    detailArray.put(object);
                }
                channelBody.put("detail", detailArray);
                channelsArray.put(channelBody);
            }
            body.put("channels", channelsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 获取设备时间
     */
    public static DeviceEntity parseDeviceTimeInfo(String result) {
        // Values are read from the Content object. A missing AreaIndex becomes -1, so callers can
        // tell an absent area from index 0. If Content is absent, the exception is printed and the
        // new entity is returned with these fields unset.
        DeviceEntity deviceInfo = new DeviceEntity();
        try {
            JSONObject object = new JSONObject(result);
            object = object.getJSONObject("Content");
            deviceInfo.setAreaIndex(object.optInt("AreaIndex", -1));
            deviceInfo.setTimeZone(object.optInt("TimeZone"));
            deviceInfo.setBeginSunTime(object.optString("BeginSumTime"));
            deviceInfo.setEndSumTime(object.optString("EndSumTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Reads the lower-camel time-zone reply, the counterpart of makeDeviceTimeZone, and converts
     * the sun times back to the dash form through formatSunTime.
     */
    public static DeviceEntity parseDeviceTimeZone(String result) {
        DeviceEntity deviceInfo = new DeviceEntity();
        try {
            JSONObject object = new JSONObject(result);
            deviceInfo.setAreaIndex(object.optInt("areaIndex", -1));
            deviceInfo.setTimeZone(object.optInt("timeZone"));
            String beginTime = formatSunTime(object.optString("beginSunTime"));
            String endTime = formatSunTime(object.optString("endSunTime"));
            deviceInfo.setBeginSunTime(beginTime);
            deviceInfo.setEndSumTime(endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Reverses uploadSunTime. For example, "03-10 02:00:00" is split on the space and the colons
     * to give "03-10-02-00-00". A non-empty value without a space, or with fewer than three time
     * parts, throws ArrayIndexOutOfBoundsException, which parseDeviceTimeZone does not catch.
     */
    private static String formatSunTime(String sunTime) {
        if (!"".equals(sunTime)) {
            String[] dateArr = sunTime.split(" ");
            String[] timeArr = dateArr[1].split(":");
            sunTime = dateArr[0] + "-" + timeArr[0] + "-" + timeArr[1] + "-" + timeArr[2];
        }
        return sunTime;
    }

    /**
     * 判断设备版本
     */
    public static int parseJSONToDeviceVersion(String devicesJSON, List<DeviceVersion> list) {
        // A null list returns 60002 without parsing. A Success reply appends one DeviceVersion per
        // device, with missing fields as "", and returns 20000. Any other Msg, or a JSONException,
        // returns the component API's GetErrorCode, possibly after some versions were appended.
        if (list == null) {
            return 60002;
        }
        try {
            JSONObject resultObj = new JSONObject(devicesJSON);
            String msg = resultObj.getString("Msg");
            if (msg.equals("Success")) {
                JSONArray resultArr = resultObj.getJSONArray("Devices");
                for (int i = 0; i < resultArr.length(); i++) {
                    DeviceVersion deviceVersion = new DeviceVersion();
                    JSONObject tmp_Jobj = resultArr.getJSONObject(i);
                    deviceVersion.setDeviceSN(tmp_Jobj.optString("SN", ""));
                    deviceVersion.setStatues(tmp_Jobj.optString("Status", ""));
                    deviceVersion.setSEVersion(tmp_Jobj.optString("SWVersion", ""));
                    deviceVersion.setSoftBuild(tmp_Jobj.optString("SoftBuild", ""));
                    deviceVersion.setUpgradeVersion(tmp_Jobj.optString("UpgradeVersion", ""));
                    deviceVersion.setUpgradeBuild(tmp_Jobj.optString("UpgradeBuild", ""));
                    deviceVersion.setUpgradeDescription(tmp_Jobj.optString("UpgradeDescription", ""));
                    deviceVersion.setUpgradeUrl(tmp_Jobj.optString("UpgradeUrl", ""));
                    list.add(deviceVersion);
                }
                return 20000;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Easy4IpComponentApi.instance().GetErrorCode();
    }

    public static List<String> parseAlarmContent(List<DeviceEntity> devices, String jsonData) {
        String a = "";
        List<String> alarmTypeList = new ArrayList<String>();
        if (jsonData != null) {
            try {
                JSONObject jsObject = new JSONObject(jsonData);
                // The ContentArray entries are collected as strings only when Result is 20000.
                // Other codes, a null jsonData or a parse error give an empty or partial list.
                if (jsObject.getInt("Result") == 20000) {
                    JSONArray array = jsObject.getJSONArray("ContentArray");
                    for (int i = 0; i < array.length(); i++) {
                        a = array.get(i).toString();
                        alarmTypeList.add(a);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return alarmTypeList;
    }

    /**
     * Loads the stored channels, clears their alarm types, and then adds each type to the channel
     * at position channelid. The list order must therefore match channel numbering. For example,
     * with four stored channels, channelid 5 is ignored. A parse error returns the lists filled up
     * to that point.
     */
    public static List<ChannelEntity> parseEasy4ipDevAlarmConfig(DeviceEntity devInfo, String alarmContentStr,
                                                                 Context context, String currentAccount) {
        List<ChannelEntity> channelList = ChannelDao.getInstance(context, currentAccount)
                .getChannelListBySN(devInfo.getSN());
        for (ChannelEntity channel : channelList) {
            channel.setAlarmTypes(new ArrayList<String>());
        }
        try {
            // Null, empty or the literal text "null" all leave every channel with an empty alarm
            // type list.
            if (alarmContentStr != null && alarmContentStr.length() > 0 && !alarmContentStr.equals("null")) {
                JSONObject alarmContentJson = new JSONObject(alarmContentStr);
                if (alarmContentJson.has("channels")) {
                    JSONArray alarmChannelsJsonArray = alarmContentJson.getJSONArray("channels");
                    for (int i = 0; i < alarmChannelsJsonArray.length(); i++) {
                        JSONObject alarmChannelJson = alarmChannelsJsonArray.getJSONObject(i);
                        int channelID = alarmChannelJson.getInt("channelid");
                        JSONArray alarmTypesJson = alarmChannelJson.getJSONArray("channelalarmtype");
                        for (int j = 0; j < alarmTypesJson.length(); j++) {
                            JSONObject alarmTypeJson = alarmTypesJson.getJSONObject(j);
                            if (channelID < channelList.size() && channelID >= 0) {
                                channelList.get(channelID).getAlarmTypes().add(alarmTypeJson.getString("type"));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelList;
    }

    /**
     * Same flow as parseEasy4ipDevAlarmConfig, but the input is a bare array of {Code, Indexs},
     * the element shape that makeAlarmServerConfigBody writes under Content. Each Code is added to
     * every in-range channel position listed in its Indexs.
     */
    public static List<ChannelEntity> parseOldDevAlarmConfig(DeviceEntity devInfo, String alarmContentStr,
                                                             Context context, String currentAccount) {

        List<ChannelEntity> channelList = ChannelDao.getInstance(context, currentAccount)
                .getChannelListBySN(devInfo.getSN());
        for (ChannelEntity channel : channelList) {
            channel.setAlarmTypes(new ArrayList<String>());
        }
        try {
            if (alarmContentStr != null && alarmContentStr.length() > 0 && !alarmContentStr.equals("null")) {
                JSONArray alarmTypesJsonArray = new JSONArray(alarmContentStr);
                for (int i = 0; i < alarmTypesJsonArray.length(); i++) {
                    JSONObject alarmTypeJson = alarmTypesJsonArray.getJSONObject(i);
                    JSONArray channels = alarmTypeJson.getJSONArray("Indexs");
                    for (int j = 0; j < channels.length(); j++) {
                        int channelID = channels.getInt(j);
                        if (channelID < channelList.size() && channelID >= 0) {
                            channelList.get(channelID).getAlarmTypes().add(alarmTypeJson.getString("Code"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelList;
    }

    /**
     * Type names are lower-cased, so names differing only in case collapse into one key and the
     * last one wins. Each entry is expected to carry enable, and only "on" gives true.
     */
    public static HashMap<String, Boolean> parseDeviceAbilityStatus(String request) {
        HashMap<String, Boolean> abilityStatusMap = new HashMap<>();
        if (request == null) {
            return abilityStatusMap;
        }
        try {
            JSONObject object = new JSONObject(request);
            JSONArray deviceAbilityArray = object.optJSONArray("device");
            if (deviceAbilityArray == null) {
                return abilityStatusMap;
            }
            for (int i = 0; i < deviceAbilityArray.length(); i++) {
                JSONObject deviceAbilitybody = deviceAbilityArray.optJSONObject(i);
                String type = deviceAbilitybody.optString("type").toLowerCase();
                boolean abilityStatus = deviceAbilitybody.opt("enable").equals("on");
                abilityStatusMap.put(type, abilityStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return abilityStatusMap;
    }

    /**
     * Builds the query body as one {type} object per requested ability, in list order.
     */
    public static JSONObject makeGetDeviceAbilityStatusBody(List<String> abilityStatusList) {
        JSONObject body = new JSONObject();
        JSONArray deviceArray = new JSONArray();
        try {
            for (String str : abilityStatusList) {
                JSONObject object = new JSONObject();
                object.put("type", str);
                deviceArray.put(object);
            }
            body.put("device", deviceArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * An empty channels array is reported as channel 0 with status 0. Otherwise each entry's
     * channelId maps to its status, and a repeated channelId keeps the last status. A missing
     * channels array or bad JSON gives an empty map.
     */
    public static HashMap<Integer, Integer> parseHumanDetectStatus(String r) {
        HashMap<Integer, Integer> map = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(r);
            JSONArray jsonArray = obj.getJSONArray("channels");
            if (jsonArray.length() == 0) {
                map.put(0, 0);
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is re-parsed from its string form into a separate JSONObject
                    // before channelId and status are read.
                    JSONObject json_data = new JSONObject(jsonArray.get(i)
                            .toString());
                    int channel = (int) json_data.get("channelId");
                    int status = (int) json_data.get("status");
                    map.put(channel, status);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 推送参数
     */
    public static String makeAlarmCloudPushRequest(DeviceEntity deviceName, HashMap<String, ArrayList<Integer>> pushMap
            , int alarmLocalNum) throws JSONException {
        // Returns null when either argument is null. effectivetime is sent as the decimal text of
        // Integer.MAX_VALUE.
        if (deviceName == null || pushMap == null) {
            return null;
        }
        JSONObject params = new JSONObject();
        params.put("servertype", "Easy4Ip");
        params.put("effectivetime", "2147483647");
        params.put("devicename", deviceName.getDeviceName());
        params.put("deviceid", deviceName.getSN());
        JSONArray alarmTypes = new JSONArray();
        JSONArray types = new JSONArray();

        // Pre-creates empty slots 0 to max(channelCount, alarmLocalNum) minus 1. Channels above
        // that range are added on demand below. SparseArray keeps its keys sorted, so the output
        // channels come out in ascending ID order.
        SparseArray<LinkedList<String>> pushPerChannlList = new SparseArray<>();
        for (int i = 0; i < Math.max(deviceName.getChannelCount(), alarmLocalNum); i++) {
            pushPerChannlList.put(i, new LinkedList<String>());
        }
        // Storage alarm keys go into the device-level alarmtype list even when their channel list
        // is null or empty, because they are checked before the emptiness test. Any other key with
        // no channels is dropped, and a null key is skipped.
        for (Map.Entry<String, ArrayList<Integer>> entry : pushMap.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            } else if (entry.getKey().equals("StorageNotExist") || entry.getKey().equals("StorageLowSpace") || entry.getKey().equals("StorageFailure")) {
                alarmTypes.put(entry.getKey());
                continue;
            }

            if (entry.getValue() == null || entry.getValue().size() == 0) {
                continue;
            }
            // Example: with channelCount 2 and {"MotionDetect":[0,3]}, slots 0 and 1 are
            // pre-created and slot 3 is added. The output is channel 0 and channel 3, each with a
            // MotionDetect type, and slot 1 is skipped because it stays empty.
            for (Integer channle : entry.getValue()) {
                if (pushPerChannlList.get(channle) == null) {
                    pushPerChannlList.put(channle, new LinkedList<String>());
                }
                pushPerChannlList.get(channle).add(entry.getKey());
            }
        }
        if (alarmTypes.length() != 0) { // 只有不为0时才加入
            params.put("alarmtype", alarmTypes);
        }
        for (int i = 0; i < pushPerChannlList.size(); i++) {
            LinkedList<String> list = pushPerChannlList.valueAt(i);
            if (list.size() == 0) { // 为0不push
                continue;
            }
            JSONObject jj = new JSONObject();
            JSONArray aa = new JSONArray();
            for (String string : list) {
                JSONObject oo = new JSONObject();
                oo.put("type", string);
                aa.put(oo);
            }
            jj.put("channelid", pushPerChannlList.keyAt(i));
            jj.put("channelalarmtype", aa);
            types.put(jj);
        }
        // channels is always included, even as an empty array, unlike alarmtype.
        params.put("channels", types);
        return params.toString();
    }

    /**
     * 列举订阅参数
     */
    public static String makeAlarmServerConfigBody(HashMap<String, ArrayList<Integer>> mPushMap, String deviceSN)
            throws JSONException {
        // Produces {"Name":"push-<SN>", "Content":[{Code, Indexs}]} with one element per alarm
        // code, in HashMap order. Each Indexs array lists that code's channel numbers, for example
        // [0,1].
        JSONObject object = new JSONObject();
        object.put("Name", "push-" + deviceSN);
        JSONArray arr1 = new JSONArray();
        for (HashMap.Entry<String, ArrayList<Integer>> entry : mPushMap.entrySet()) {
            JSONObject object2 = new JSONObject();
            JSONArray jsonArray = new JSONArray(entry.getValue());
            object2.put("Code", entry.getKey());
            object2.put("Indexs", jsonArray);
            arr1.put(object2);
        }

        object.put("Content", arr1);

        return object.toString();
    }

    /**
     * 分享参数
     */
    public static JSONObject devSharedToJSON(List<SharedAccountEntity> sharedList) {
        // Sends only the target account of each shared entry, in list order, under Users.
        JSONObject deviceInfo = new JSONObject();
        try {
            JSONArray devsAry = new JSONArray();
            for (int i = 0; i < sharedList.size(); i++) {
                devsAry.put(sharedList.get(i).getToAccount());
            }
            deviceInfo.put("Users", devsAry);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Returns the named int field, or -1 when the JSON is bad or the field is absent or not an
     * int. A stored -1 cannot be told apart from a failure.
     */
    public static int parseJSONToInt(String IntJSON, String desc) {
        int intValue = -1;
        try {
            JSONObject root = new JSONObject(IntJSON);
            intValue = root.getInt(desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intValue;

    }

    /**
     * Returns Result, or -1 for null or unparsable input. Only a 20000 reply appends one
     * SharedAccountEntity per user tagged with deviceSN, and sharedList is never cleared first.
     * sharedList must be non-null.
     */
    public static int parseSharedAccounts(String jsonData, String deviceSN, List<SharedAccountEntity> sharedList) {
        int result = -1;
        if (jsonData == null) {
            return result;
        }
        JSONObject object;
        try {
            object = new JSONObject(jsonData);
            result = object.getInt("Result");
            if (result == 20000) {
                JSONArray array = object.getJSONArray("Users");
                for (int i = 0; i < array.length(); i++) {
                    String account_value = array.getString(i);
                    SharedAccountEntity info = new SharedAccountEntity();
                    info.setDeviceSN(deviceSN);
                    info.setToAccount(account_value);
                    sharedList.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Marks the ring whose index equals ringIndex as checked. Without ringIndex, the value -1
     * normally checks none. A ring lacking index reads as 0 and is checked only when ringIndex is
     * 0. A parse error returns the rings collected so far.
     */
    public static List<RingsInfo> parseBellMusicList(String jsonData) {
        List<RingsInfo> ringsInfoList = new ArrayList<RingsInfo>();
        try {
            JSONObject object = new JSONObject(jsonData);
            int ringIndex = -1;
            if (object.has("ringIndex")) {
                ringIndex = object.optInt("ringIndex", -1);
            }
            JSONArray ringsJsonArray = object.optJSONArray("list");
            if (ringsJsonArray != null && ringsJsonArray.length() > 0) {
                JSONObject tmp_object;
                for (int i = 0; i < ringsJsonArray.length(); i++) {
                    tmp_object = (JSONObject) ringsJsonArray.get(i);
                    if (tmp_object != null) {
                        RingsInfo ringsInfo = new RingsInfo();
                        int ringIndexes = tmp_object.optInt("index");
                        ringsInfo.setIndex(ringIndexes);
                        ringsInfo.setRingsName(tmp_object.optString("name"));
                        ringsInfo.setChecked(ringIndex == ringIndexes ? true : false);
                        ringsInfoList.add(ringsInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ringsInfoList;
    }

    /**
     * 管理关联
     */
    public static String makeUnLinkThingsToJson(String camera, List<String> sensor) {
        // Builds the unlink body: the camera goes in srcDev and the sensors, in list order, in
        // dstDev.
        JSONObject objectIOT = new JSONObject();
        try {
            objectIOT.put("srcDev", camera);
            JSONArray array = new JSONArray();
            for (int i = 0; i < sensor.size(); i++) {
                array.put(sensor.get(i));
            }
            objectIOT.put("dstDev", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objectIOT.toString();
    }

    /**
     * Returns percent only when Msg is Success. Otherwise, or when either key is missing or the
     * JSON is bad, it returns -1.
     */
    public static int parseBellVolumeValue(String jsonData) {
        int value = -1;
        try {
            JSONObject job = new JSONObject(jsonData);
            String msg = job.getString("Msg");
            if (msg.equals("Success")) {
                value = job.getInt("percent");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Writes the volume exactly as given under percent, with no range check.
     */
    public static String makeSetBellVolumeRequestBody(int volumeValue) {
        JSONObject object = new JSONObject();
        try {
            object.put("percent", volumeValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Maps jsonData straight onto clazz with the shared Gson. Gson returns null for null or empty
     * input and throws its own exception for malformed JSON.
     */
    public static <T> T parseJSON(String jsonData, Class<T> clazz) {
        return getGson().fromJson(jsonData, clazz);
    }

}
