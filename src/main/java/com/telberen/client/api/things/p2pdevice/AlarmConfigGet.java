/*
 * Reads the alarm configuration named by name on one device through the SaaS API. build serializes
 * data with Gson and passes it to buildSaasApi with the API name and a fixed code. parseData then
 * maps the reply onto a list of config entries.
 */
package com.telberen.client.api.things.p2pdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlarmConfigGet extends SaasApiRequest {
    public AlarmConfigGet() {
        this.data = new RequestData();
    }

    public RequestData data;

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataString = gson.toJson(this.data);
        return this.buildSaasApi("things.p2pdevice.AlarmConfigGet", dataString, "1399330");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String name;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject root) {
            Gson gson = new Gson();

            try {
                this.data = gson.fromJson(root.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        public List<ConfigsElement> configs;

        public ResponseData() {
            this.configs = new ArrayList<>();
        }

        public static class ConfigsElement {
            /**
             * Gson matches field names exactly, so the capitalised Code and Indexs must keep their
             * spelling to line up with the reply keys.
             */
            public String Code;
            public List<Integer> Indexs;

            public ConfigsElement() {
                // The list starts empty, so an entry whose JSON has no Indexs key still holds a
                // usable list.
                this.Indexs = new ArrayList<>();
            }
        }
    }

}
