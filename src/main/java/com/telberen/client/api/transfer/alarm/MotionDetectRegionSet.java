/*
 * Sends a region string for one channel of a device to the range config path and reads back a
 * reply holding a single int. build() serialises data with Gson and passes it, with the API name,
 * to buildSaasApi. The Response made by createResponse() parses the returned object.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class MotionDetectRegionSet extends SaasApiRequest {
    public RequestData data;
    public MotionDetectRegionSet() {
        data = new RequestData();
    }
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.alarm.MotionDetectRegionSet",gson.toJson(data),"922583");
    }
    public static class RequestData {
        public final String url = "/device/alarm/range/config/";
        public String deviceId;
        /**
         * channelId is a String here, so Gson sends it quoted, e.g. "channelId":"1", and a null
         * value is dropped from the JSON.
         */
        public String channelId;
        public Content content;
        public RequestData() {
            content = new Content();
        }
        public static class Content {
            public String region;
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
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
	    public int _nouse;
    }
}
