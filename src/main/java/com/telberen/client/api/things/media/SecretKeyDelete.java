/*
 * Removes the key for a device through the SaaS API, sending only accessToken and deviceId,
 * serialized with Gson under "things.media.SecretKeyDelete". No key value is sent, and the reply
 * is parsed into a ResponseData with a single int field.
 */
package com.telberen.client.api.things.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SecretKeyDelete extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();

        // Null accessToken or deviceId values are left out of the JSON rather than sent as null.
        return buildSaasApi("things.media.SecretKeyDelete", gson.toJson(data), "985108");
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
                // On a JsonParseException data stays null, which is the only sign here that the
                // reply could not be read.
                data = gson.fromJson(raw_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public String accessToken;
        public String deviceId;
    }
}
