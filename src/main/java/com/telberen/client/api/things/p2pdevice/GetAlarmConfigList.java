/*
 * Fetches alarm configurations for several devices in one call through the SaaS API. The caller
 * adds DeviceListElement items to data.deviceList. build serializes them with Gson and passes the
 * JSON to buildSaasApi with the API name and a fixed code. parseData maps the reply onto a list of
 * entries, each holding a name and its config list.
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

public class GetAlarmConfigList extends SaasApiRequest {
    public GetAlarmConfigList() {
        this.data = new RequestData();
    }

    public RequestData data;

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataString = gson.toJson(this.data);
        return this.buildSaasApi("things.p2pdevice.GetAlarmConfigList", dataString, "1399540");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public List<DeviceListElement> deviceList;

        public RequestData() {
            // Left empty, the request carries an empty deviceList array.
            this.deviceList = new ArrayList<>();
        }

        public static class DeviceListElement {
            public String deviceId;
            public String name;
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
        public List<DeviceListElement> deviceList;

        public ResponseData() {
            this.deviceList = new ArrayList<>();
        }

        public static class DeviceListElement {
            /**
             * Unlike the request element, this one has no deviceId field, so Gson drops any
             * deviceId key in the reply and keeps only name for each entry.
             */
            public String name;
            public List<ConfigsElement> configs;

            public DeviceListElement() {
                this.configs = new ArrayList<>();
            }

            public static class ConfigsElement {
                public String Code;
                public List<Integer> Indexs;

                public ConfigsElement() {
                    // Lists are pre-created at each nesting level, so keys missing from the reply
                    // give empty lists instead of null.
                    this.Indexs = new ArrayList<>();
                }
            }
        }
    }

}
