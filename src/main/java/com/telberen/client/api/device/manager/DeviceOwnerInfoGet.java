/*
 * Issues the device.manager.DeviceOwnerInfoGet call for a device and channel and reads back owner
 * details. build() serializes data with Gson for buildSaasApi, and the Response from
 * createResponse() fills ResponseData in parseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceOwnerInfoGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.manager.DeviceOwnerInfoGet", gson.toJson(data), "1001748");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {


        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Failures are only printed, and data on a new Response stays null, so check it
                // before use.
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String ownerNickname;
        /**
         * Parsed as a String, unlike the long ownerId that AddLightLive and AddPublicLive send.
         */
        public String ownerId;
        public String ownerAccount;
        public String ownerUserIcon;
    }

    public static class RequestData {
        public String channelId;
        public String deviceId;
    }
}
