/*
 * Requests a live stream address for a device channel through the SaaS API. RequestData mixes
 * optional String options with two primitive limits, and build serializes it with Gson under
 * "things.media.GetRealTransferStreamUrl". The reply holds three address strings: resource,
 * tls_resource and internal_resource.
 */
package com.telberen.client.api.things.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetRealTransferStreamUrl extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();

        // With nothing set, the body is {"videoLimit":0,"timeLimit":false}: Gson drops the null
        // Strings but always writes primitives.
        return buildSaasApi("things.media.GetRealTransferStreamUrl", gson.toJson(data), "1328137");
    }

    @Override
    public TelberenResponse createResponse() {
        // The qualified name refers to the same nested Response used elsewhere in this class.
        return new GetRealTransferStreamUrl.Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject raw_data) {
            Gson gson = new Gson();
            try {
                // If parsing throws, data stays null; any of the three addresses missing from the
                // reply stays null on its own.
                data = gson.fromJson(raw_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String resource;
        public String tls_resource;
        public String internal_resource;
    }

    public static class RequestData {
        public String assistStream;
        public String channelId;
        public String design;
        public String deviceId;
        public String encrypt;
        public String streamId;
        public String talkType;
        public String type;
        public String owner;
        public String ownerType;
        public String duration;
        public String skipAuth;
        /**
         * This field and timeLimit cannot be omitted; leaving them unset sends 0 and false.
         */
        public int videoLimit;
        public boolean timeLimit;
        public String windowNum;
    }
}
