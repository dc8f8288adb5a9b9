/*
 * Sends civil.device.GetPublicLiveStream with a device, a channel and a token string, and binds
 * url and page from the reply. build serializes data, and parseData maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetPublicLiveStream extends CivilApiRequest {

    public static class RequestData {
        public String deviceId;
        public String channelId;
        /**
         * All three fields are Strings, and any left null is omitted from the JSON body.
         */
        public String token;
    }
    public static class ResponseData {
        public String url;
        public String page;
    }
    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetPublicLiveStream", gson.toJson(this.data));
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
                // Gson ignores reply keys other than url and page. A malformed reply is printed
                // and data stays null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
