/*
 * Sends civil.ag.TransferApAction with an action string, the ids and an enable flag, and reads
 * back an int code from the reply. build() serializes data with Gson for buildCivilApi, and
 * parseData fills ResponseData.
 */
package com.telberen.client.api.civil.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 传送智能硬件动作
 */
public class TransferApAction extends CivilApiRequest {


    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.ag.TransferApAction", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new TransferApAction.Response();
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
        /**
         * code stays 0 when the reply lacks it. When parsing fails, data itself stays null
         * instead.
         */
        public int code;
    }

    public static class RequestData {
        public String action;
        public String apId;
        public String deviceId;
        /**
         * A primitive boolean, so it is always sent and defaults to false when not set.
         */
        public boolean enable;
    }



}
