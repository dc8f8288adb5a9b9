/*
 * Reads a device's searchlight light mode for one sn/chan pair. build() serializes data to JSON,
 * and Response.parseData maps the reply onto ResponseData. That result holds both a top-level
 * index and a list of index/mode entries. Populate content before calling build().
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取白光灯模式参数
 */
public class SearchLightWorkModeGet extends SaasApiRequest {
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
         * This is a list of entries, each pairing an index with a light mode. The top-level index
         * below is a separate field, and this class does not relate it to any entry. It stays the
         * empty initializer list when the reply has no values key.
         */
        public List<ValuesElement> values = new ArrayList<ValuesElement>();
        public String index;

        public static class ValuesElement {
            public String index;
            public String mode; // 灯模式 0:全亮 1:闪烁 2:错位闪
        }
    }

    public static class RequestData {
        public final String url = "/device/searchlight/mode/query";
        public String deviceId;

        public Content content = new Content();

        public static class Content {
            public String sn;
            public String chan;
        }
    }

    public SearchLightWorkModeGet() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Shares its trailing numeric string with SearchLightWorkModeSet.
        return buildSaasApi("transfer.device.SearchLightWorkModeGet", gson.toJson(data), "1424491");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
