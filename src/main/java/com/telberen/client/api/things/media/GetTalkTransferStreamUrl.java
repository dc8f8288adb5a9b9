/*
 * Requests a talk stream address for a device channel through the SaaS API. RequestData holds only
 * String options, including deviceType and talkType, and build serializes it with Gson under
 * "things.media.GetTalkTransferStreamUrl". It passes the same literal third argument as
 * GetRealTransferStreamUrl, and the reply gives resource and tls_resource.
 */
package com.telberen.client.api.things.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetTalkTransferStreamUrl extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();

        // Every request field is a String, so unset options are left out of the body rather than
        // defaulted.
        return buildSaasApi("things.media.GetTalkTransferStreamUrl", gson.toJson(data), "1328137");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject raw_data) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is printed and swallowed, leaving data null for the caller
                // to check.
                data = gson.fromJson(raw_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String resource;
        public String tls_resource;
    }

    public static class RequestData {
        public String channelId;
        public String design;
        public String deviceId;
        public String deviceType;
        public String encrypt;
        public String talkType;
        public String type;
        public String viewer;
        public String streamId;
        public String assistStream;
    }
}
