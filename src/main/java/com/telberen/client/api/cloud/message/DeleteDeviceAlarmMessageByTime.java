/*
 * Deletes the alarm messages of one device channel between a start time and an end time through
 * cloud.message.DeleteDeviceAlarmMessageByTime. build serializes data with Gson and hands the JSON
 * to buildSaasApi. createResponse pairs the request with a Response that parses a placeholder-only
 * reply.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * vendor: saas
 * module: cloud
 * category: message
 * code: DeleteDeviceAlarmMessageByTime
 */
public class DeleteDeviceAlarmMessageByTime extends SaasApiRequest {

    public static class RequestData {
        public String deviceId; // 设备ID
        public String channelId; // 通道ID
        /**
         * Sent as given; no parsing or ordering check between beginTime and endTime happens on
         * this side.
         */
        public String beginTime; // 起始时间
        public String endTime; // 终止时间
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.DeleteDeviceAlarmMessageByTime", gson.toJson(data), "820496");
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
            // The org.json object is printed back to text so that Gson can bind it to ResponseData
            // by field name.
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
