/*
 * Sends a status string for one channel of a device to /device/night/vision/config. build
 * serializes deviceId, the fixed path and the channelId/status pair with Gson and hands the JSON
 * to buildSaasApi. The reply is parsed into a ResponseData that carries no data of its own.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class MediaClolorModeSet extends SaasApiRequest {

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
        public static class Content {
            public String channelId;
            public String status;
        }

        public final String url = "/device/night/vision/config";
        public Content content = new Content();
        public String deviceId;
    }

    public static class ResponseData {
        /**
         * This stays 0 unless the reply holds a key of this exact name, so a non-null data only
         * tells that the reply parsed.
         */
        public int _nouse;
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Both status and channelId go into the body only when non-null. The third argument is the
        // same string MediaClolorModeGet passes.
        return buildSaasApi("transfer.device.MediaClolorModeSet", gson.toJson(data), "1024954");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
