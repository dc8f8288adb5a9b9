/*
 * Requests a snapKey through civil.ag.ObtainApSnapKey. data carries the ids, sendValidCodeAccount,
 * validCode and a nested transferContent. build() turns it into JSON for buildCivilApi, and
 * parseData reads back keyId, snapKey and a long time.
 */
package com.telberen.client.api.civil.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 获取智能硬件开锁钥匙
 */
public class ObtainApSnapKey extends CivilApiRequest {


    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.ag.ObtainApSnapKey", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new ObtainApSnapKey.Response();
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
        public String keyId;
        public String snapKey;
        /**
         * time is a long and stays 0 if the reply omits it.
         */
        public long time;
    }

    public static class RequestData {
        public String apId;
        public String deviceId;
        public String sendValidCodeAccount;
        public String validCode;
        /**
         * Created with the request, so transferContent is always sent as an object. Untouched it
         * serializes as {"effectTime":0,"number":0}, because its type is null and dropped.
         */
        public TransferContent transferContent = new TransferContent();
        public static class TransferContent {
            public long effectTime;
            public long number;
            public String type;
        }
    }



}
