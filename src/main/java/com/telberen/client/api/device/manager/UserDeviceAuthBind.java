/*
 * Binds a device using its username and password plus coordinates, and reads back the resulting
 * bind details. build() serializes data and passes it to buildSaasApi with a name and a numeric
 * string. The Response maps the reply onto ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设备认证绑定
 */
public class UserDeviceAuthBind extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Only non-null strings are written, so setting just deviceId and devicePassword gives a
        // two-key object.
        return buildSaasApi("device.manager.UserDeviceAuthBind", gson.toJson(data), "1387969");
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
                // If Gson throws, the trace is printed and data stays null.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All fields are Strings, so Gson coerces a value the server sends as a JSON number to its
     * text.
     */
    public static class ResponseData {
        public String bindStatus;
        public String deviceName;
        public String recordSaveDays;
        public String seviceTime;
        public String streamType;
        public String userAccount;
    }

    public static class RequestData {
        public String deviceId;
        public String devicePassword;
        public String deviceUsername;
        public String latitude;
        public String longitude;
    }
}
