/*
 * Reads the siren and flash-light time periods for a device identified only by data.deviceId.
 * build() serializes data, and Response.parseData maps the reply onto a list of time/index entries
 * plus a top-level index.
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
 * 获取闪灯和警号时间段
 */
public class SirenTimeGet extends SaasApiRequest {
    public RequestData data = new RequestData();

    public SirenTimeGet() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.device.SirenTimeGet", gson.toJson(data), "928086");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/siren/time/query";
        /**
         * This is the only input. With no content object, the JSON body carries just url and
         * deviceId.
         */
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
         * Keeps the empty initializer list when the reply has no values key. The top-level index
         * is stored separately from the per-entry index values.
         */
        public List<ValuesElement> values = new ArrayList<ValuesElement>();
        public String index;

        public static class ValuesElement {
            public String time;
            public String index;
        }
    }
}
