/*
 * Writes alarm configuration entries for one device through the SaaS API. The caller adds
 * ConfigsElement items to data.configs before calling build. build turns data into JSON with Gson
 * and passes it to buildSaasApi with the API name and a fixed code. Response maps the reply onto
 * ResponseData, whose single field is _nouse.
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

public class AlarmConfigSet extends SaasApiRequest {
    public AlarmConfigSet() {
        this.data = new RequestData();
    }

    public RequestData data;

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataString = gson.toJson(this.data);
        return this.buildSaasApi("things.p2pdevice.AlarmConfigSet", dataString, "1399330");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String name;
        /**
         * An empty list is sent as an empty configs array. Its elements match AlarmConfigGet's
         * entries field for field but are their own type, so entries that were read must be copied
         * before they can be written back.
         */
        public List<ConfigsElement> configs;

        public RequestData() {
            this.configs = new ArrayList<>();
        }

        public static class ConfigsElement {
            public String Code;
            public List<Integer> Indexs;

            public ConfigsElement() {
                this.Indexs = new ArrayList<>();
            }
        }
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
        public int _nouse;
    }

}
