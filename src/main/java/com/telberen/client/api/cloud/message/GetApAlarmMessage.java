/*
 * Fetches a page of alarm messages for one AP from cloud.message.GetApAlarmMessage, bounded by
 * time strings and alarm ids, and decodes them along with the AP's type and name. Callers set data
 * before build. build serializes it with Gson and forwards it to buildSaasApi, and parseData binds
 * the reply to ResponseData.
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
 * code: GetApAlarmMessage
 */
public class GetApAlarmMessage extends SaasApiRequest {

    public static class RequestData {
        public String deviceId; // 设备ID
        public String apId; // ap设备ID
        public String beginTime; // 起始时间
        public String endTime; // 终止时间
        /**
         * count, beginAlarmId and endAlarmId are primitives, so they are always sent, as 0 when
         * never set; only the strings that are null are left out.
         */
        public int count; // 每页显示的数量
        public long beginAlarmId; // 起始消息id
        public long endAlarmId; // 终止消息id
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetApAlarmMessage", gson.toJson(data), "1229550");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public static class AlarmsElement {
            public String type; // AP主告警类型
            public String subType; // AP子告警类型
            public String time; // 告警时间
            /**
             * A reply value that does not fit a long makes Gson throw, and the catch in parseData
             * handles that by leaving data null.
             */
            public long alarmId; // 告警消息ID
            public boolean hasLinkage; // 是否有关联告警视频
            public boolean isStopSosAlarm; // 是否支持关闭SOS告警
            public String title; // 告警的标题
            public String remark; // 告警描述
            public String serverTime; // 当前时间
        }

        public List<AlarmsElement> alarms = new ArrayList<>();
        public String apType; // AP类型
        public String name; // AP名称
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
