/*
 * Asks cloud.message.GetBlueDevLatestMsg for the newest alarm messages of a list of devices and
 * decodes a two-level result: for each device, a list of per-channel alarms. Callers add
 * DeviceListElement objects to data.deviceList, and build then serializes them and forwards the
 * JSON to buildSaasApi. parseData binds the reply to ResponseData.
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
 * code: GetBlueDevLatestMsg
 */
public class GetBlueDevLatestMsg extends SaasApiRequest {

    public static class RequestData {
        public static class DeviceListElement {
            public String deviceId; // 设备ID
        }

        public List<DeviceListElement> deviceList = new ArrayList<>();
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetBlueDevLatestMsg", gson.toJson(data), "1561394");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public static class AlarmListElement {
            public String deviceId; // 设备ID
            /**
             * Declared inside AlarmListElement, so outside code names it as
             * ResponseData.AlarmListElement.ChnAlarmsElement.
             */
            public static class ChnAlarmsElement {
                public long alarmId; // 告警id
                public String channelId; // 通道id
                public String name; // 蓝牙设备名称
                public String title; // 标题
                public String type; // 类型
                public String time; // 时间
                /**
                 * Declared as an int, so a JSON number such as 3 binds directly, while a
                 * non-integer value makes Gson throw and data stays null.
                 */
                public int unread; // 未读消息
                public String remark; // 备注
            }
            public List<ChnAlarmsElement> chnAlarms = new ArrayList<>();
        }

        /**
         * Stays an empty list when the reply has no alarmList key, since Gson constructs
         * ResponseData with its field initializers.
         */
        public List<AlarmListElement> alarmList = new ArrayList<>();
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
