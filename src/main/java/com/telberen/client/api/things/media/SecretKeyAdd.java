/*
 * Registers a secretKey for a device through the SaaS API, sending accessToken, deviceId and
 * secretKey serialized with Gson under "things.media.SecretKeyAdd". The reply is parsed into a
 * ResponseData with a single int field.
 */
package com.telberen.client.api.things.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SecretKeyAdd extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();

        // The third argument matches the one in SecretKeyVerify; any of the three fields left null
        // is omitted from the body.
        return buildSaasApi("things.media.SecretKeyAdd", gson.toJson(data), "987311");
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
                // Only a key named exactly like the int field is kept, and a parse failure leaves
                // data null.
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
        public String secretKey;
    }
}
