/*
 * Queries a device's searchlight linkage mode. build() turns data (the device id plus an sn and
 * chan pair in content) into JSON, and Response.parseData maps the reply's data object onto
 * ResponseData. Fill the request fields before calling build().
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获得白光灯联动参数
 */
public class SearchLightConditionGet extends SaasApiRequest {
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
        public String mode; // 联动模式 0:close 1:empty 2:date 3:人体移动侦测联动  4:声音联动
    }

    public static class RequestData {
        public final String url = "/device/searchlight/condition/query";
        public String deviceId;

        /**
         * Content is created up front so callers can assign data.content.sn and chan directly.
         * Gson leaves out fields that are still null by default, so an unset sn or chan is simply
         * missing from the body.
         */
        public Content content = new Content();

        public static class Content {
            public String sn;
            public String chan;
        }
    }

    public SearchLightConditionGet() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.device.SearchLightConditionGet", gson.toJson(data), "1472323");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
