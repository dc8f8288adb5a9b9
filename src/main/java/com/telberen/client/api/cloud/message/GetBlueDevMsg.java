/*
 * Reads a page of alarm messages for one device from cloud.message.GetBlueDevMsg, filtered by
 * message type and a time range, and decodes the device name and its alarms. build serializes data
 * with Gson and passes it to buildSaasApi. parseData binds the reply onto ResponseData.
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
 * code: GetBlueDevMsg
 */
public class GetBlueDevMsg extends SaasApiRequest {

    public static class RequestData {
        public String deviceId; // 设备ID
        public String alarmType; // 设备消息类型
        public String beginTime; // 起始时间
        public String endTime; // 终止时间
        /**
         * Always serialized, so a request built without setting it carries "count":0.
         */
        public int count; // 每页显示的数量
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetBlueDevMsg", gson.toJson(data), "1561394");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public static class AlarmsElement {
            public String type; // 告警类型
            public String time; // 告警时间
            public String title; // 告警的标题
            public long alarmId; // 告警消息ID
            public String remark; // 告警描述
        }

        public String name; // 名字
        /**
         * Entries keep the order of the JSON array as returned; nothing here sorts them or removes
         * duplicates.
         */
        public List<AlarmsElement> alarms = new ArrayList<>();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // Gson matches keys to field names exactly, so a reply key such as alarmID would
                // not fill alarmId.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
