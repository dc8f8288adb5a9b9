/*
 * Issues the device.live.DelPublicLive call. build() serializes data with Gson for buildSaasApi,
 * and createResponse() supplies the Response that parses the reply.
 */
package com.telberen.client.api.device.live;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DelPublicLive extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.live.DelPublicLive", gson.toJson(data), "1394662");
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
        /**
         * The only field the reply is mapped onto; it stays 0 when the reply has no _nouse key.
         */
        public int _nouse;
    }

    public static class RequestData {
        public String pid;
        public String channelId;
        public String deviceId;
        /**
         * Null strings, such as an unset token, are dropped from the JSON by Gson's defaults
         * rather than sent as null.
         */
        public String token;
    }
}
