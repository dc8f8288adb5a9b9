/*
 * Asks the client.config.DeviceModelImageInfosGetByLanguage API for device model images in one
 * language. The reply is an updateTime plus a list of device types, each holding model names with
 * image URIs. build serializes data with Gson and passes it to buildSaasApi along with the API
 * name and a fixed string. The Response made by createResponse maps the reply JSON onto
 * ResponseData.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceModelImageInfosGetByLanguage extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson _g = new Gson();
        return buildSaasApi("client.config.DeviceModelImageInfosGetByLanguage", _g.toJson(data), "938185");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson _g = new Gson();
            try {
                // Gson creates ResponseData through its default constructor, so a reply that
                // leaves out deviceTypeConfigs or devices keeps empty lists rather than null. A
                // JsonParseException is printed and leaves data null.
                data = _g.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String updateTime;
        public List<DeviceTypeConfigsElement> deviceTypeConfigs = new ArrayList<>();

        public static class DeviceTypeConfigsElement {
            public String deviceType;
            public List<DevicesElement> devices = new ArrayList<>();

            public static class DevicesElement {
                public String deviceImageURI;
                public String deviceModelName;

            }
        }

    }

    public static class RequestData {
        public String language;
    }
}
