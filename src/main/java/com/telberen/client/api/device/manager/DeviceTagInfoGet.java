/*
 * Issues the device.manager.DeviceTagInfoGet call for one deviceId and reads back imei, code and
 * deviceId. build() serializes data with Gson for buildSaasApi, and parseData on the Response from
 * createResponse() fills data.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceTagInfoGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.manager.DeviceTagInfoGet", gson.toJson(data), "1169194");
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
                // Swallows the parse error after printing it, which leaves data null on a fresh
                // Response.
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String imei;
        public String code;
        public String deviceId;
    }

    public static class RequestData {
        /**
         * If left null, it is omitted and the body is serialized as {}.
         */
        public String deviceId;
    }
}
