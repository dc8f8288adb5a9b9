/*
 * Fetches the status string for one P2P device. build() serializes data with its deviceId and
 * passes it to buildSaasApi with a name and a numeric string. The Response from createResponse()
 * maps the reply onto ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取p2p设备状态
 */
public class GetP2PDeviceStatus extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // With deviceId null, Gson leaves it out and the body is {}. Setting it to "abc" gives
        // {"deviceId":"abc"}.
        return buildSaasApi("device.manager.GetP2PDeviceStatus", gson.toJson(data), "1436123");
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
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * Kept as a raw string, and null when the reply has no status key.
         */
        public String status;
    }

    public static class RequestData {
        public String deviceId;
    }
}
