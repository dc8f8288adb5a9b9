/*
 * Asks the server for a device's wifi link state. build sends only deviceId as JSON through
 * buildSaasApi, and Response.parseData maps the reply into ResponseData; if Gson rejects the
 * reply, it prints the stack trace and data stays null.
 */
package com.telberen.client.api.things.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

// 查询设备wifi连接状态
public class GetDeviceWifiStateFromServer extends SaasApiRequest {
    public GetDeviceWifiStateFromServer() { data = new RequestData(); }

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.wifi.GetDeviceWifiStateFromServer", gson.toJson(data),"888922");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data;

    public static class RequestData {
        public String deviceId;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public boolean linkEnable;
        /**
         * Gson matches keys by exact field name, so the reply must use SSID in capitals. A missing
         * linkEnable reads as false.
         */
        public String SSID;
        public String sigStrength;
        public String intensity;
    }
}
