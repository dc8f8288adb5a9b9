/*
 * Sends civil.ag.ModifyAPDevice with apId, apName and deviceId from data and parses the reply into
 * a ResponseData holding a single _nouse int. build() does the Gson serialization and returns the
 * result of buildCivilApi.
 */
package com.telberen.client.api.civil.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 修改智能硬件设备
 */
public class ModifyAPDevice extends CivilApiRequest {


    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.ag.ModifyAPDevice", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new ModifyAPDevice.Response();
    }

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
        /**
         * A null apName is dropped from the JSON under Gson's default, so the call then carries
         * only the ids, e.g. {"apId":"a1","deviceId":"d1"}.
         */
        public String apName;
        public String deviceId;
    }



}
