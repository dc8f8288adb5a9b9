/*
 * Reads a device's clock format. build() serializes data, which holds only the device id, and
 * Response.parseData fills ResponseData.format from the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 查询时钟格式
 */
public class TimeFormatGet extends SaasApiRequest {
    public RequestData data = new RequestData();

    public TimeFormatGet() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.device.TimeFormatGet", gson.toJson(data), "1034079");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * Because url is an instance field rather than static, Gson includes it when serializing
         * data, so the path travels inside the JSON body.
         */
        public final String url = "/device/time/format/query";
        public String deviceId;

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                // If the reply cannot be parsed, the stack trace is printed and data stays null;
                // no exception reaches the caller.
                this.data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public String format; // 0: 12小时制, 1: 24小时制
    }
}
