/*
 * Retrieves the square video map key and its switch value as strings. Like GetMapCenter it takes
 * no real input: build() sends a body whose only int field defaults to 0, and parseData fills
 * ResponseData from the reply.
 */
package com.telberen.client.api.square.video;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetMapKey extends SaasApiRequest {
    public static class RequestData {
        public int _nouse;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("square.video.GetMapKey", gson.toJson(data), "1570021");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public String videoSquareMapKey;
        public String videoSquareMapSwitch;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // Both fields stay plain strings, so the switch is not turned into a boolean, and
                // absent keys leave nulls.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
