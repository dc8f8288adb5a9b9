/*
 * Binds a device, sending whichever of code, key, username, password, imeiCode and coordinates are
 * set. It reads back bind details with the same fields as UserDeviceAuthBind's. build() serializes
 * data and passes it to buildSaasApi with a name and a numeric string, and the Response maps the
 * reply onto ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设备绑定
 */
public class UserDeviceBind extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Null fields are left out, so deviceId "d1" with code "c" yields
        // {"code":"c","deviceId":"d1"}.
        return buildSaasApi("device.manager.UserDeviceBind", gson.toJson(data), "1318523");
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
                // On a JsonParseException the trace is printed and data stays null.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String bindStatus;
        public String deviceName;
        public String recordSaveDays;
        public String seviceTime;
        public String streamType;
        public String userAccount;
    }

    public static class RequestData {
        public String code;
        public String deviceId;
        public String deviceKey;
        public String devicePassword;
        public String deviceUsername;
        public String imeiCode;
        public String latitude;
        public String longitude;
    }
}
