/*
 * Reads four int values (oneScreen, fourScreen, nineScreen and sixteenScreen) from the
 * client.config.TourScreenConfigGet API. build serializes data with Gson for buildSaasApi, and the
 * Response from createResponse parses the reply.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TourScreenConfigGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson _g = new Gson();
        // RequestData has only the int field _nouse, and Gson always writes primitives, so the
        // body is {"_nouse":0} unless a caller sets the field.
        return buildSaasApi("client.config.TourScreenConfigGet", _g.toJson(data), "1254477");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson _g = new Gson();
            try {
                // Missing keys leave the int fields at 0. On JsonParseException data stays null.
                data = _g.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int oneScreen;
        public int fourScreen;
        public int nineScreen;
        public int sixteenScreen;
    }

    public static class RequestData {
        public int _nouse;
    }
}
