/*
 * Writes a device's searchlight linkage mode. build() serializes data, whose content carries sn,
 * chan and the chosen mode, and Response.parseData maps the reply onto a ResponseData that holds
 * no meaningful values. Set content.mode together with sn and chan before build(), because a null
 * field is left out of the JSON.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设置白光灯联动参数
 */
public class SearchLightConditionSet extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        /**
         * Exists only so the reply has a target type. It stays 0 unless the reply carries a
         * matching key.
         */
        public int _nouse;
    }

    public static class RequestData {
        public final String url = "/device/searchlight/condition/config";
        public String deviceId;

        public Content content = new Content();

        public static class Content {
            public String sn;
            public String chan;
            public String mode;
        }
    }

    public SearchLightConditionSet() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.device.SearchLightConditionSet", gson.toJson(data), "1470082");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
