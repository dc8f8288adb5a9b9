/*
 * Sets a device's searchlight light mode. Callers fill data.content with sn, chan and an index,
 * build() turns data into JSON with Gson, and Response.parseData maps the reply onto a placeholder
 * ResponseData. The choice goes out in an index field rather than a mode field, the same field
 * name as the entries SearchLightWorkModeGet returns.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设置白光灯模式参数
 */
public class SearchLightWorkModeSet extends SaasApiRequest {
    public RequestData data = new RequestData();

    public SearchLightWorkModeSet() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.device.SearchLightWorkModeSet", gson.toJson(data), "1424491");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/searchlight/mode/config";
        public String deviceId;

        public Content content = new Content();

        public static class Content {
            public String sn;
            public String chan;
            public String index; // 0:全亮 1:闪烁 2:错位闪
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
        /**
         * Serves only as a target type for the reply. It is left at 0 unless the reply carries a
         * matching key.
         */
        public int _nouse;
    }

}
