/*
 * Builds a per-channel query and reads back a single status string. build turns data into Gson
 * JSON for buildSaasApi; that data holds the fixed path /device/night/vision/query, deviceId and a
 * channelId string. The Response from createResponse maps the reply onto ResponseData.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class MediaClolorModeGet extends SaasApiRequest {

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject oSrv) {
            Gson gson = new Gson();
            try {
                // A reply with no status key still produces a data object, with status left null.
                // Only a JsonParseException leaves data unset.
                data = gson.fromJson(oSrv.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public static class Content {
            public String channelId;
        }

        public final String url = "/device/night/vision/query";
        public Content content = new Content();
        public String deviceId;
    }

    public static class ResponseData {
        public String status;
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // channelId is a String here, so leaving it null drops it from the JSON instead of sending
        // 0.
        return buildSaasApi("transfer.device.MediaClolorModeGet", gson.toJson(data), "1024954");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
