/*
 * Builds the UTF-8 JSON body of a configManager.deleteConfig request that removes a phone's push
 * registration from a device. The config name depends on the protocol version.
 */
package com.mm.buss.commonmodule.push;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushDelRequest {
    public String m_strRegisterId;
    public int nProtocolVersion = 1;//协议版本1旧协议2新协议
    public String m_strAPPID;//新协议使用

    public PushDelRequest() {

    }

    /**
     * @param nProtocolVersion 协议版本1旧协议2新协议
     * @param strRegisterId    注册Id
     */
    public PushDelRequest(int nProtocolVersion, String strRegisterId) {
        this.nProtocolVersion = nProtocolVersion;
        this.m_strRegisterId = strRegisterId;
    }

    public byte[] Serialize() {
        JSONObject deleteJson = new JSONObject();
        try {
            JSONObject param = new JSONObject();
            // Only version 1 takes the old form, so any other value, such as 2 or 0, builds the
            // new one. With id "r1" and app id "a1" that gives "MobilePushNotificationCfg.r1+a1".
            // A null field appears as the text "null".
            if (nProtocolVersion == 1) {
                param.put("name", "MobilePushNotification." + m_strRegisterId);
            } else {
                param.put("name", "MobilePushNotificationCfg." + m_strRegisterId + "+" + m_strAPPID);
            }
            JSONArray options = new JSONArray();
            param.put("options", options);

            deleteJson.put("method", "configManager.deleteConfig");
            deleteJson.put("params", param);

        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null when the JSON cannot be built; the caller must handle a null body.
            return null;
        }

        byte[] bytes = null;
        try {
            bytes = deleteJson.toString().getBytes("utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;

    }

}
