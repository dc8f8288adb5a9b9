/*
 * Fetches the starting longitude and latitude for the square video map. The request carries no
 * real input: build() serializes a RequestData whose single int field is 0 unless set, so the body
 * always has exactly one key.
 */
package com.telberen.client.api.square.video;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetMapCenter extends SaasApiRequest {
    public static class RequestData {
        public int _nouse;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("square.video.GetMapCenter", gson.toJson(data), "1308958");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public String initialLongitude;
        public String initialLatitude;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // Both coordinates arrive as strings and must be parsed before any arithmetic; a
                // missing key leaves its field null.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
