/*
 * Issues the device.live.UpdatePublicLive call. build() turns data into JSON with Gson for
 * buildSaasApi, and createResponse() yields the Response that maps the reply's page field.
 */
package com.telberen.client.api.device.live;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UpdatePublicLive extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.live.UpdatePublicLive", gson.toJson(data), "1400826");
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
         * enable is a String, so it is sent as whatever text the caller sets, or left out when
         * null.
         */
        public String enable;
        public String token;
        /**
         * Unlike the string fields, publicTime always appears in the JSON, as 0 if never set.
         */
        public long publicTime;
    }
}
