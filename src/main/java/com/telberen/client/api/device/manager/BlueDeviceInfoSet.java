/*
 * Issues the device.manager.BlueDeviceInfoSet call, sending device description strings as
 * Gson-built JSON through buildSaasApi. The Response from createResponse() parses the reply onto
 * ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class BlueDeviceInfoSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.manager.BlueDeviceInfoSet", gson.toJson(data), "1504287");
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
         * The only field the reply maps onto; it reads 0 whenever the reply has no such key.
         */
        public int _nouse;
    }

    /**
     * Every field is a string, so only the ones a caller sets appear in the JSON. For example,
     * setting just deviceId and serial gives {"deviceId":...,"serial":...} in declaration order.
     */
    public static class RequestData {
        public String standard;
        public String SWVersion;
        public String deviceModel;
        public String tag1;
        public String tag2;
        public String catalog;
        public String deviceId;
        public String vendor;
        public String serial;
        public String language;
        public String build;
    }
}
