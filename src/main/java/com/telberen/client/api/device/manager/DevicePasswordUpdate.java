/*
 * Issues the device.manager.DevicePasswordUpdate call. build() serializes data with Gson for
 * buildSaasApi, and createResponse() supplies the Response whose parseData maps the reply.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DevicePasswordUpdate extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // devicePassword is written into the JSON body as given; nothing here encodes it before
        // buildSaasApi.
        return buildSaasApi("device.manager.DevicePasswordUpdate", gson.toJson(data), "1045213");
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
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * The only reply field; it is 0 when the reply lacks it.
         */
        public int _nouse;
    }

    public static class RequestData {
        public String devicePassword;
        public String deviceId;
        public String deviceUsername;
    }
}
