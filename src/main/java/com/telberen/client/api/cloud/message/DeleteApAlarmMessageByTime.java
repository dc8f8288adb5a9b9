/*
 * Deletes the alarm messages of one AP that fall between a start time and an end time, via
 * cloud.message.DeleteApAlarmMessageByTime. The times are plain strings passed through unchanged,
 * and no format is checked here. build serializes data with Gson and forwards it to buildSaasApi.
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
 * code: DeleteApAlarmMessageByTime
 */
public class DeleteApAlarmMessageByTime extends SaasApiRequest {

    public static class RequestData {
        public String deviceId; // 设备ID
        public String apId; // ap设备ID
        public String beginTime; // 起始时间
        public String endTime; // 终止时间
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Any of the four strings left null is dropped from the JSON, so an untouched RequestData
        // serializes to {}.
        return buildSaasApi("cloud.message.DeleteApAlarmMessageByTime", gson.toJson(data), "820496");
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
