/*
 * Queries whether a device's white light and searchlight are on. It sends the client's local time
 * in data.content and gets back flag strings, a time value and clientLocalTime. build() serializes
 * data with Gson, and Response.parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 查询闪灯和白灯
 */
public class SirenLightsStatusQuery extends SaasApiRequest {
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
        public String whiteLight; // 1:On 0:Off
        public String searchLight; // 1:on 0:off
        /**
         * Because this is an int, it reads 0 when the reply omits it, so a missing key cannot be
         * told apart from a value of 0.
         */
        public int time; // 闪烁时间
        public String clientLocalTime;
    }

    public static class RequestData {
        public final String url = "/device/siren/query";
        public String deviceId;

        public Content content = new Content();

        public static class Content {
            /**
             * Sent as a plain string whose format is not checked here. It is left out of the JSON
             * when null.
             */
            public String clientLocalTime;
        }
    }

    public SirenLightsStatusQuery() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.device.SirenLightsStatusQuery", gson.toJson(data), "973475");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
