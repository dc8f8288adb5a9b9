/*
 * Checks a device's secretKey through the SaaS API, sending deviceId and secretKey serialized with
 * Gson under "things.media.SecretKeyVerify". The reply is read into ResponseData as an accessToken
 * string and a valid flag.
 */
package com.telberen.client.api.things.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SecretKeyVerify extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();

        // Null deviceId or secretKey values are dropped from the body by Gson's default settings.
        return buildSaasApi("things.media.SecretKeyVerify", gson.toJson(data), "987311");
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
                // If parsing throws, data stays null, so callers should check it before reading
                // valid.
                data = gson.fromJson(raw_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String accessToken;
        /**
         * A reply without a "valid" key leaves this at false, the same as an explicit false.
         */
        public boolean valid;
    }

    public static class RequestData {
        public String deviceId;
        public String secretKey;
    }
}
