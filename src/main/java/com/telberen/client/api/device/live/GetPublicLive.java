/*
 * Issues the device.live.GetPublicLive call and reads back the stream list and publicTime. build()
 * serializes data with Gson for buildSaasApi, and the Response from createResponse() fills
 * ResponseData in parseData.
 */
package com.telberen.client.api.device.live;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetPublicLive extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.live.GetPublicLive", gson.toJson(data), "1394662");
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
                // Parses the JSONObject's text. A JsonParseException is caught below, which leaves
                // data null on a fresh Response.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String page;
        /**
         * Starts empty, so a reply without streams still yields a list that callers can loop over.
         */
        public List<StreamsElement> streams = new ArrayList<>();
        /**
         * Stays 0 when the reply omits publicTime.
         */
        public long publicTime;

        public static class StreamsElement {
            public int streamId;
            public String state;
            public String url;
        }
    }

    public static class RequestData {
        public String channelId;
        public String deviceId;
        public String token;
    }
}
