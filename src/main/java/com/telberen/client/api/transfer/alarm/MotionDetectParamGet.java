/*
 * Queries one channel's motion detection parameters. `data` carries `deviceId`, `channelId` as a
 * string and a fixed url, and `build()` serializes it with Gson for `buildSaasApi`. `parseData`
 * reads `region` as a string plus `threshold`, `stall`, `column`, `row` and `sensitive` as ints.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class MotionDetectParamGet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public String channelId;
        public final String url = "/device/alarm/range/query/";
    }


    public static class ResponseData {
        public String region;
        /**
         * The int fields default to 0 when their keys are missing, so a real 0 cannot be told
         * apart from an absent value.
         */
        public int threshold;
        public int stall;
        public int column;
        public int row;
        public int sensitive;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jo) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                ex.printStackTrace();
            }
        }
    }


    public RequestData data;

    public MotionDetectParamGet() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String content = gson.toJson(data);
        // Gson omits a null `channelId`, so leaving it unset sends only `deviceId` and the url.
        return buildSaasApi("transfer.alarm.MotionDetectParamGet", content, "898949");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
