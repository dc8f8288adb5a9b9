/*
 * Asks a device for its storage totals. build() sends only the device id, and Response.parseData
 * maps the reply onto totalBytes and usedBytes.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//  查询总容量和可用容量
public class StorageCapacityGet extends SaasApiRequest {
    public RequestData data = new RequestData();

    public StorageCapacityGet() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.device.StorageCapacityGet", gson.toJson(data), "987823");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/storage/capacity";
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
         * These are longs because an int tops out at 2147483647 bytes. Free space is totalBytes
         * minus usedBytes; for example, 32000000000 - 12000000000 = 20000000000 bytes. Both stay 0
         * if the reply lacks them.
         */
        public long totalBytes; // 单位字节
        public long usedBytes; // 单位字节
    }
}
