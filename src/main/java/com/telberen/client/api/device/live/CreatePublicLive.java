/*
 * Issues the device.live.CreatePublicLive call. build() serializes data with Gson and passes it to
 * buildSaasApi, and the Response returned by createResponse() maps the reply's page field in
 * parseData.
 */
package com.telberen.client.api.device.live;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CreatePublicLive extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.live.CreatePublicLive", gson.toJson(data), "773328");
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
                // Re-parses the JSONObject's text, and Gson ignores any keys other than page.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String page;
    }

    public static class RequestData {
        public String channelId;
        public String deviceId;
        /**
         * A long primitive, so an unset publicTime is sent as 0, whereas a null channelId or
         * deviceId is left out.
         */
        public long publicTime;
    }
}
