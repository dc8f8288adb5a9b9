/*
 * Asks cloud.message.CleanUpDeviceMessage to clear alarm messages in one call, for a set of
 * devices with their channels and a set of AP devices with their AP ids. Callers add elements to
 * the two lists in data and then call build, which serializes the whole nested structure with Gson
 * and passes it to buildSaasApi. The reply carries no fields of interest.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * vendor: saas
 * module: cloud
 * category: message
 * code: CleanUpDeviceMessage
 */
public class CleanUpDeviceMessage extends SaasApiRequest {

    public static class RequestData {
        public static class DeviceListElement {
            public String alarmType; // 告警类型
            public String deviceId; // 设备ID
            /**
             * Starts empty, so an element whose ids are never added is sent with "channelIds":[]
             * rather than being dropped.
             */
            public List<String> channelIds = new ArrayList<>();
        }

        /**
         * Both lists are initialized, so with nothing added the body is
         * {"deviceList":[],"apList":[]}.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class ApListElement {
            public String alarmType; // AP告警类型
            public String deviceId; // ap设备ID
            public List<String> apIds = new ArrayList<>();
        }

        public List<ApListElement> apList = new ArrayList<>();
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.CleanUpDeviceMessage", gson.toJson(data), "1343643");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse; // 响应空值
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
