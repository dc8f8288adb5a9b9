/*
 * Fetches one alarm message of a phone by its id from cloud.message.GetBlueDevMsgByAlarmId and
 * decodes it as a single Alarm object rather than a list. build serializes the device id, type and
 * alarm id with Gson and forwards them to buildSaasApi. parseData binds the reply onto
 * ResponseData.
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
 * code: GetBlueDevMsgByAlarmId
 */
public class GetBlueDevMsgByAlarmId extends SaasApiRequest {

    public static class RequestData {
        public String deviceId; // 手机设备ID
        public String type; // 告警类型
        /**
         * Sent as a JSON number; if it is left unset it is 0, and that 0 still appears in the
         * body.
         */
        public long alarmId; // 消息主键ID
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetBlueDevMsgByAlarmId", gson.toJson(data), "1564991");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public static class Alarm {
            public String type; // 告警类型
            public String time; // 告警时间
            public String title; // 告警标题
            public long alarmId; // 告警消息ID
            public String remark; // 告警描述
        }

        /**
         * Pre-filled with an empty Alarm, so if the reply lacks an alarm key, data.alarm is a
         * blank object rather than null; an explicit null in the reply does replace it.
         */
        public Alarm alarm = new Alarm();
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
