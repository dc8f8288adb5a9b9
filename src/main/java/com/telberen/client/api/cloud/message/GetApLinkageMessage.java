/*
 * Looks up the alarm records linked to one AP alarm via cloud.message.GetApLinkageMessage, given
 * the alarm id, the ipc device id and the AP id. build serializes data with Gson and passes it to
 * buildSaasApi. parseData decodes a list of alarms, each carrying a recording token and picture
 * URLs.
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
 * code: GetApLinkageMessage
 */
public class GetApLinkageMessage extends SaasApiRequest {

    public static class RequestData {
        /**
         * Always sent, as 0 if not set, because Gson never omits a primitive long.
         */
        public long alarmId; // 告警id
        public String deviceId; // 设备ID（ipc）
        public String apId; // ap设备ID
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetApLinkageMessage", gson.toJson(data), "982967");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public static class AlarmsElement {
            public long alarmId; // 告警ID
            public String deviceId; // 设备ID
            public String channelId; // 通道ID
            public String token; // 获取录像的token
            public String name; // 名字
            public String title; // 标题
            public String type; // 类型
            public String time; // 时间
            /**
             * Gson expects a JSON array of strings here; a single string value makes it throw, and
             * parseData then leaves data null.
             */
            public List<String> picUrl = new ArrayList<>(); // 图片URL
            public String thumbUrl; // 缩略图URL
        }

        public List<AlarmsElement> alarms = new ArrayList<>();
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
