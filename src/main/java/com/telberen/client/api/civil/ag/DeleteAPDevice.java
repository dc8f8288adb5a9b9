/*
 * Builds the civil.ag.DeleteAPDevice call. build() turns the apId and deviceId in data into JSON
 * and passes it to buildCivilApi, and createResponse supplies a Response whose parseData fills a
 * ResponseData with a single _nouse int.
 */
package com.telberen.client.api.civil.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 删除智能硬件设备
 */
public class DeleteAPDevice extends CivilApiRequest {


    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.ag.DeleteAPDevice", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new DeleteAPDevice.Response();
    }

    public static class Response extends CivilApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // If Gson throws, the trace is printed and data keeps its prior value, which is
                // null on a fresh Response, so callers must null-check it.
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
    }



}
