/*
 * Starts formatting a device's storage card and reads back a status string. build() sends only
 * data.deviceId, and Response.parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * sdcard格式化
 */
public class StorageFormat extends SaasApiRequest {
    public RequestData data = new RequestData();

    public StorageFormat() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.device.StorageFormat", gson.toJson(data), "922583");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * Gson writes this final instance field into the body too, so every request carries this
         * path next to deviceId.
         */
        public final String url = "/device/storage/format";
        public String deviceId;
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
        /**
         * Kept as a String, so checks must compare text such as "0", not numbers.
         */
        public String status; // 0:成功 1:失败  其它: 正在格式化
    }
}
