/*
 * Issues the device.manager.DeviceNameModify call. build() serializes data with Gson for
 * buildSaasApi, and createResponse() supplies the Response whose parseData maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceNameModify extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.manager.DeviceNameModify", gson.toJson(data), "1030784");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {


        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();;
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * The single int the reply maps onto; it is 0 when the key is missing.
         */
        public int _nouse;
    }

    public static class RequestData {
        public String name;
        /**
         * setToDevice is a String rather than a boolean, so it is sent as the exact text the
         * caller assigns, or left out when null.
         */
        public String setToDevice;
        public String deviceId;
        public String channelId;
    }
}
