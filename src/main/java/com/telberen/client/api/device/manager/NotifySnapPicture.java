/*
 * Asks the server to have a device capture a picture. The caller sets channelId, deviceId and
 * type, and build() serializes them and passes them to buildSaasApi with a name and a numeric
 * string. The Response maps the reply onto pictureAddr and token.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 通知设备抓图
 */
public class NotifySnapPicture extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Only non-null fields are written: deviceId "d1" and channelId "0" with type unset give
        // {"channelId":"0","deviceId":"d1"}.
        return buildSaasApi("device.manager.NotifySnapPicture", gson.toJson(data), "1051607");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is printed and data stays null.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String pictureAddr;
        public String token;
    }

    public static class RequestData {
        public String channelId;
        public String deviceId;
        public String type;
    }
}
