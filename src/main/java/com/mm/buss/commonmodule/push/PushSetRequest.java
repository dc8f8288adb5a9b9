/*
 * Builds the UTF-8 JSON body of a configManager.setConfig request that registers this phone for
 * push notifications under the MobilePushNotification config. Callers fill the public server,
 * account and device fields first, then call Serialize or jpushSerialize. Each method builds one
 * registration object and turns each m_pushList entry into a Subscribes item, with the
 * registration keyed by m_registerId. Serialize also expands SceneChange and CoaxialAlarmLocal
 * entries, and may change the caller's lists. jpushSerialize adds a gateway type and a secret key.
 * Either method returns null if the JSON cannot be built.
 */
package com.mm.buss.commonmodule.push;

import com.mm.logic.utility.Base64;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushSetRequest {
    public String m_registerId;
    public long m_periodOfValidity;
    public String m_email;
    public String m_passWord;
    /**
     * The key is "Code" or "Code&SubCode"; the value holds channel indexes, or null for no index
     * list.
     */
    public HashMap<String, ArrayList<Integer>> m_pushList = new HashMap<String, ArrayList<Integer>>();
    public String m_strAuthServerAddr;
    public int m_nAuthServerPort;
    public String m_strPushServerAddr;
    public int m_nPushServerPort;
    public String m_strPushServerAddrMain;
    public int m_nPushServerPortMain;
    public String m_strDevName;
    public String m_strDevID;

    public PushSetRequest() {

    }

    public PushSetRequest(String regsiterId, long time, String email, String password, HashMap<String, ArrayList<Integer>> pushList) {
        this.m_registerId = regsiterId;
        this.m_periodOfValidity = time;
        this.m_email = email;
        this.m_passWord = password;
        this.m_pushList = pushList;
    }

    public byte[] Serialize() {
        JSONObject PushNotification = null;

        try {
            JSONObject reg = new JSONObject();
            reg.put("ServerType", "Android");
            reg.put("PeriodOfValidity", m_periodOfValidity);
            // With org.json on Android, putting a null value removes the key, so any unset string
            // field here is left out of the body, not sent as JSON null.
            reg.put("AuthServerAddr", m_strAuthServerAddr);
            reg.put("AuthServerPort", m_nAuthServerPort);
            reg.put("PushServerAddr", m_strPushServerAddr);
            reg.put("PushServerPort", m_nPushServerPort);

            JSONObject pushServerAddrMain = new JSONObject();
            pushServerAddrMain.put("Address", m_strPushServerAddrMain);
            pushServerAddrMain.put("Port", m_nPushServerPortMain);

            reg.put("PushServerMain", pushServerAddrMain);
            reg.put("User", m_email);
            reg.put("Password", m_passWord);
            reg.put("Certificate", "");
            reg.put("SecretKey", "");
            reg.put("DevName", m_strDevName);
            reg.put("DevID", m_strDevID);

            JSONArray subScribes = new JSONArray();

            boolean flag = false;
            Iterator<Map.Entry<String, ArrayList<Integer>>> pushListIterator = m_pushList.entrySet().iterator();
            while (pushListIterator.hasNext()) {
                Map.Entry<String, ArrayList<Integer>> entry = pushListIterator.next();

                JSONObject pushType = new JSONObject();
                JSONObject sceneChange = null;
                // Splits "Code&SubCode" into its parts; only the first two parts are used, and a
                // key without "&" gets SubCode set to JSON null.
                String[] envents = entry.getKey().split("&");
                pushType.put("Code", envents[0]);
                // An index of -1 in a CoaxialAlarmLocal list is taken out and remembered. For
                // [1,-1] the item gets Indexs [1], and a separate AlarmLocal item is added after
                // the loop.
                if ("CoaxialAlarmLocal".equals(envents[0]) && entry.getValue() != null && entry.getValue().contains(-1)) {
                    // Removes the Integer value -1, not the item at position -1, and changes the
                    // caller's list itself; only the first -1 is removed.
                    entry.getValue().remove(new Integer(-1));
                    flag = true;
                }
                if (envents.length > 1) {
                    pushType.put("SubCode", envents[1]);
                    // A SceneChange sub-code adds a second item whose Code is SceneChange and
                    // whose SubCode is null. "X&SceneChange" therefore yields two items sharing
                    // one Indexs array.
                    if ("SceneChange".equals(envents[1])) {
                        sceneChange = new JSONObject();
                        sceneChange.put("Code", "SceneChange");
                        sceneChange.put("SubCode", JSONObject.NULL);
                    }
                } else {
                    pushType.put("SubCode", JSONObject.NULL);
                }

                if (entry.getValue() == null) {
                    // A null value removes the key, so Indexs is left out here, while SubCode
                    // above uses JSONObject.NULL to send an explicit null.
                    pushType.put("Indexs", null);
                    if (null != sceneChange) {
                        sceneChange.put("Indexs", null);
                    }
                } else {
                    JSONArray channels = new JSONArray(entry.getValue());
                    pushType.put("Indexs", channels);
                    if (null != sceneChange) {
                        sceneChange.put("Indexs", channels);
                    }
                }
                subScribes.put(pushType);
                if (null != sceneChange) {
                    subScribes.put(sceneChange);
                }
            }
            // Added once at most, however many CoaxialAlarmLocal entries held -1, and always
            // without an Indexs key.
            if (flag) {
                JSONObject pushType = new JSONObject();
                pushType.put("Code", "AlarmLocal");
                pushType.put("Indexs", null);
                subScribes.put(pushType);
            }

            reg.put("Subscribes", subScribes);

            JSONObject table = new JSONObject();
            // The registration is keyed by m_registerId; Subscribes follows HashMap order, not the
            // order in which entries were added.
            table.put(m_registerId, reg);

            JSONObject params = new JSONObject();
            params.put("table", table);
            params.put("name", "MobilePushNotification");
            params.put("channel", -1);

            PushNotification = new JSONObject();
            PushNotification.put("method", "configManager.setConfig");
            PushNotification.put("params", params);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        byte[] bytes = null;
        String strPush;
        try {
            strPush = PushNotification.toString();
            bytes = strPush.getBytes("utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Same registration as Serialize, except that CoaxialAlarmLocal and SceneChange get no special
     * handling here and m_pushList is left unchanged.
     */
    public byte[] jpushSerialize() {
        JSONObject PushNotification = null;

        try {
            JSONObject reg = new JSONObject();
            reg.put("ServerType", "Android");
            reg.put("PeriodOfValidity", m_periodOfValidity);
            reg.put("AuthServerAddr", m_strAuthServerAddr);
            reg.put("AuthServerPort", m_nAuthServerPort);
            reg.put("PushServerAddr", m_strPushServerAddr);
            reg.put("PushServerPort", m_nPushServerPort);
            reg.put("PushGatewayType", "AndroidJPush");

            JSONObject pushServerAddrMain = new JSONObject();
            pushServerAddrMain.put("Address", m_strPushServerAddrMain);
            pushServerAddrMain.put("Port", m_nPushServerPortMain);

            reg.put("PushServerMain", pushServerAddrMain);
            reg.put("User", m_email);
            reg.put("Password", m_passWord);
            reg.put("Certificate", "");
            String temp = "JPUSH_APP_KEY:JPUSH_MASTER_SECRET";
            // The fixed string is encoded with the platform's default charset and then Base64.
            reg.put("SecretKey", Base64.encode(temp.getBytes()));
            reg.put("DevName", m_strDevName);
            reg.put("DevID", m_strDevID);

            JSONArray subScribes = new JSONArray();

            Iterator<Map.Entry<String, ArrayList<Integer>>> pushListIterator = m_pushList.entrySet().iterator();
            while (pushListIterator.hasNext()) {
                Map.Entry<String, ArrayList<Integer>> entry = pushListIterator.next();

                JSONObject pushType = new JSONObject();

                String[] envents = entry.getKey().split("&");
                pushType.put("Code", envents[0]);
                if (envents.length > 1)
                    pushType.put("SubCode", envents[1]);
                else
                    pushType.put("SubCode", JSONObject.NULL);
                if (entry.getValue() == null) {
                    pushType.put("Indexs", null);
                } else {
                    JSONArray channels = new JSONArray(entry.getValue());
                    pushType.put("Indexs", channels);
                }

                // One item per map entry, so the item count equals the size of m_pushList.
                subScribes.put(pushType);
            }

            reg.put("Subscribes", subScribes);

            JSONObject table = new JSONObject();
            table.put(m_registerId, reg);
            JSONObject params = new JSONObject();
            params.put("table", table);
            params.put("name", "MobilePushNotification");
            params.put("channel", -1);

            PushNotification = new JSONObject();
            PushNotification.put("method", "configManager.setConfig");
            PushNotification.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        byte[] bytes = null;
        try {
            String strPush = PushNotification.toString();
            bytes = strPush.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;
    }
}
