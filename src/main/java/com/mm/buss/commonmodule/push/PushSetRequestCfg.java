/*
 * Builds the UTF-8 JSON body of a configManager.setConfig request for the
 * MobilePushNotificationCfg config. The registration also carries RegisterID and AppID, and is
 * keyed by m_configNmae, not by the register id. Each m_pushList entry becomes one Subscribes
 * item. CallNoAnswered items also carry the configured numbers. Returns null if the JSON cannot be
 * built.
 */
package com.mm.buss.commonmodule.push;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushSetRequestCfg {
    public String m_registerId;
    public long m_periodOfValidity;
    public String m_email;
    public String m_passWord;
    //Code&SubCode  Value
    public HashMap<String, ArrayList<Integer>> m_pushList = new HashMap<String, ArrayList<Integer>>();
    public String m_strAuthServerAddr;
    public int m_nAuthServerPort;
    public String m_strPushServerAddr;
    public int m_nPushServerPort;
    public String m_strPushServerAddrMain;
    public int m_nPushServerPortMain;
    public String m_strDevName;
    public String m_strDevID;
    public String m_strAPPID;
    /**
     * Must be set before Serialize, because it is the key that the registration object is stored
     * under in the table.
     */
    public String m_configNmae;
    public String m_strNoAnsweredNumbers;


    public PushSetRequestCfg() {

    }

    public PushSetRequestCfg(String regsiterId, long time, String email, String password, HashMap<String, ArrayList<Integer>> pushList) {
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

            // Unlike PushSetRequest, the register id and app id also travel inside the
            // registration itself.
            reg.put("RegisterID", m_registerId);
            reg.put("AppID", m_strAPPID);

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

                //未接来电
                if (envents[0].equals("CallNoAnswered")) {
                    // Attached to each CallNoAnswered item whatever its sub-code; a null
                    // m_strNoAnsweredNumbers leaves the nested object empty.
                    JSONObject callNumber = new JSONObject();
                    callNumber.put("Number", m_strNoAnsweredNumbers);
                    pushType.put("CallNoAnswered", callNumber);
                }

                subScribes.put(pushType);
            }

            reg.put("Subscribes", subScribes);

            JSONObject table = new JSONObject();
            // With several requests, each one that uses a different config name adds its own table
            // entry on the device.
            table.put(m_configNmae, reg);

            JSONObject params = new JSONObject();
            params.put("table", table);
            params.put("name", "MobilePushNotificationCfg");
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
            // This is a regex replacement on the text, not on the JSON tree. The top-level channel
            // is already -1, so only other text matching channel":0 anywhere in the body is
            // changed.
            strPush = strPush.replaceAll("channel\":0", "channel\":-1");
            bytes = strPush.getBytes("utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;
    }
}
