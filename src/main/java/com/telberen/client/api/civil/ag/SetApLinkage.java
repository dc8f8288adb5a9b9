/*
 * Sends civil.ag.SetApLinkage, pairing an apId and deviceId with a linkChannelId and linkDeviceId.
 * It also sends optional oldLinkChannelId and oldLinkDeviceId strings and an int hasPreset. The
 * reply parses into a ResponseData holding only _nouse.
 */
package com.telberen.client.api.civil.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 设置智能硬件关联报警设备
 */
public class SetApLinkage extends CivilApiRequest {


    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.ag.SetApLinkage", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new SetApLinkage.Response();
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
        public String deviceId;
        /**
         * An int, so it is always sent, and left unset it goes out as 0.
         */
        public int hasPreset;
        public String linkChannelId;
        public String linkDeviceId;
        /**
         * When these are null Gson omits them, so the sent JSON lacks both old keys rather than
         * carrying nulls.
         */
        public String oldLinkChannelId;
        public String oldLinkDeviceId;
    }


}
