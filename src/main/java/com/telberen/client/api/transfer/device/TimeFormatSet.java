/*
 * Sets a device's clock format. Callers put the format value in data.content, build() serializes
 * data with Gson, and Response.parseData maps the reply onto a placeholder ResponseData. The value
 * uses the same strings TimeFormatGet returns, so a value read there can be written back here
 * unchanged.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设置时钟格式
 */
public class TimeFormatSet extends SaasApiRequest {
    public RequestData data = new RequestData();

    public TimeFormatSet() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.device.TimeFormatSet", gson.toJson(data), "1034076");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/time/format/config";
        public String deviceId;

        /**
         * Created up front so content.format can be set without a null check. If format stays
         * null, Gson leaves it out and content serializes as {}.
         */
        public Content content = new Content();

        public static class Content {
            public String format; // 0: 12小时制, 1: 24小时制
        }
    }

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
        public int _nouse;
    }
}
