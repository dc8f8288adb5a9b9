/*
 * Sends a restart call for a device. The body is only the fixed path /device/restart and deviceId,
 * with no content object, and the reply parses into a ResponseData with no data fields.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class RestartDevice extends SaasApiRequest {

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
        public final String url = "/device/restart";
        public String deviceId;
    }

    public static class ResponseData {
        /**
         * This stays 0 unless the reply has a key of this exact name, so a non-null data shows
         * only that the reply parsed.
         */
        public int _nouse;
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // With deviceId null, the body is just the url key.
        return buildSaasApi("transfer.device.RestartDevice", gson.toJson(data), "1084517");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
