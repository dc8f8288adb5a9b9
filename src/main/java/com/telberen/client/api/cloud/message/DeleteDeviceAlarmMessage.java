/*
 * Deletes alarm messages of one device channel via cloud.message.DeleteDeviceAlarmMessage, with
 * ids given either as numbers in alarmIds or as strings in alarmIdsStr. Both lists are sent on
 * every call, empty ones as []. build serializes data with Gson and forwards it to buildSaasApi.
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
 * code: DeleteDeviceAlarmMessage
 */
public class DeleteDeviceAlarmMessage extends SaasApiRequest {

    public static class RequestData {
        public String deviceId; // 设备ID
        public String channelId; // 通道ID
        /**
         * Nothing here copies values between this list and alarmIds, so each list holds only what
         * the caller added to it.
         */
        public List<String> alarmIdsStr = new ArrayList<>(); // 字符串形式的告警消息ID
        public List<Long> alarmIds = new ArrayList<>(); // 删除的告警消息数组，单个删除，也传递成数组形式
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.DeleteDeviceAlarmMessage", gson.toJson(data), "1095161");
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
