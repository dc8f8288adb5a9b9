/*
 * Issues the device.manager.BlueDeviceInfoGet call for one deviceId and maps the reply onto
 * ResponseData. build() serializes data with Gson for buildSaasApi, and createResponse() supplies
 * the Response whose parseData fills data. Until parseData has run, data is null.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class BlueDeviceInfoGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.manager.BlueDeviceInfoGet", gson.toJson(data), "1486821");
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
        public String standard;
        public String SWVersion;
        /**
         * A primitive, so a reply without hasNewVersion reads as false.
         */
        public boolean hasNewVersion;
        public String tag1;
        public String tag2;
        public String attention;
        public String catalog;
        public String packageId;
        public String version;
        public String build;
        public String language;
        public String vendor;
        public String packageUrl;
        public String serial;
    }

    public static class RequestData {
        /**
         * The only request field. If it is left null, Gson omits it and the body is serialized as
         * {}.
         */
        public String deviceId;
    }
}
