/*
 * Sends threshold and sensitive values for one device channel to the same range config path used
 * for the region and stall settings, and reads back a one-int reply. In build(), the public data
 * tree goes through Gson into buildSaasApi. The reply comes back through Response.parseData.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class MotionDetectSensitiveSet extends SaasApiRequest {
    public RequestData data;
    public MotionDetectSensitiveSet() {
        data = new RequestData();
    }
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.alarm.MotionDetectSensitiveSet",gson.toJson(data),"1007461");
    }
    public static class RequestData {
        public final String url = "/device/alarm/range/config/";
        public String deviceId;
        public String channelId;
        public Content content;
        public RequestData() {
            content = new Content();
        }
        public static class Content {
            /**
             * Both are primitives, so an unset one is still sent as 0 rather than left out.
             */
            public int threshold;
            public int sensitive;
        }
    }
    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject jo) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A malformed reply is only printed; data stays as it was.
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
	    public int _nouse;
    }
}
