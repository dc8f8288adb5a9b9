/*
 * Reads a device's SIM settings from /device/sim/query. The body is the fixed path and deviceId.
 * The reply fills five strings in ResponseData: authMode, number, userName, apn and userPW.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SIMInfoGet extends SaasApiRequest {

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject oSrv) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(oSrv.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public final String url = "/device/sim/query";
        public String deviceId;
    }

    public static class ResponseData {
        public String authMode;
        /**
         * Because number is a String, it keeps any leading zeros or plus sign the reply sends.
         */
        public String number;
        public String userName;
        public String apn;
        public String userPW;
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // SIMInfoSet sends the same five fields under the same names, so values read here can be
        // copied across one by one.
        return buildSaasApi("transfer.device.SIMInfoGet", gson.toJson(data), "1075774");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
