/*
 * Deletes AP alarm messages of one device and AP through cloud.message.DeleteApAlarmMessage. build
 * turns data into JSON and passes it to buildSaasApi together with the endpoint name. The matching
 * Response parses a reply that holds only a placeholder field.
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
 * code: DeleteApAlarmMessage
 */
public class DeleteApAlarmMessage extends SaasApiRequest {

    public static class RequestData {
        public String deviceId; // 设备ID
        public String apId; // ap设备ID
        /**
         * Long ids go out as JSON numbers: alarmIds holding 5 and 9 yields "alarmIds":[5,9], and
         * an empty list is still sent as [].
         */
        public List<Long> alarmIds = new ArrayList<>(); // 删除的AP告警消息数组，单个删除，也传递成数组形式
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.DeleteApAlarmMessage", gson.toJson(data), "820780");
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
