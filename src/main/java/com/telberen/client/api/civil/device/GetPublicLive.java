/*
 * Sends civil.device.GetPublicLive with a device and a channel, and reads a token, page, url and a
 * long publicExpire from the reply. build and parseData follow the same Gson round trip as the
 * other civil.device requests.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetPublicLive extends CivilApiRequest {

    public static class RequestData {
        public String deviceId;
        /**
         * channelId is a String here, so Gson sends it quoted, for example "1" rather than 1.
         */
        public String channelId;
    }
    public static class ResponseData {
        public String token;
        public String page;
        /**
         * Declared long so that large numeric values parse without overflow. A missing key leaves
         * 0.
         */
        public long publicExpire;
        public String url;
    }
    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetPublicLive", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {

        public ResponseData data;
        @Override
        public void parseData(JSONObject json) {

            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
