/*
 * Builds the civil.ag.DeleteKeys call from the four string fields in data and parses its reply
 * into a ResponseData holding one _nouse int.
 */
package com.telberen.client.api.civil.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class DeleteKeys extends CivilApiRequest {


    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // All four request fields are strings, so any left null is omitted from the JSON rather
        // than sent as null, e.g. setting only keyId yields {"keyId":"k1"}.
        return buildCivilApi("civil.ag.DeleteKeys", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new DeleteKeys.Response();
    }

    /**
     * createResponse makes a new Response for each call, and its data stays null until parseData
     * succeeds.
     */
    public static class Response extends CivilApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // bad json, just leave data = null;
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public String apId;
        public String deviceId;
        public String keyId;
        public String type;
    }



}
