/*
 * Issues the device.manager.DeviceInfoGet call for one deviceId and maps the reply onto
 * ResponseData. build() serializes data with Gson for buildSaasApi, and parseData on the Response
 * from createResponse() fills data.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceInfoGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.manager.DeviceInfoGet", gson.toJson(data), "1381033");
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
                // Works from the JSONObject's text, so reply keys not declared in ResponseData are
                // ignored and missing ones leave their fields null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String deviceInnerIp;
        public String deviceId;
        public String deviceModel;
        public String mac;
        public String deviceModelName;
        public String name;
    }

    public static class RequestData {
        /**
         * If left null, Gson omits it and the request body is just {}.
         */
        public String deviceId;
    }
}
