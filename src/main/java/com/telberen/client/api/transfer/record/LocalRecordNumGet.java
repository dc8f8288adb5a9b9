/*
 * Asks a device for the number of local recordings on one channel that match a type and time
 * range, and reads the count back. build() serializes data with Gson, fixed url included, and
 * hands it to buildSaasApi. The Response made by createResponse() fills ResponseData from the
 * reply JSON.
 */
package com.telberen.client.api.transfer.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class LocalRecordNumGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public final String url = "/device/record/num/";

        public String deviceId; //数字型
        /**
         * Unlike the int channelId in the other record requests, this one is a String, so Gson
         * writes it as a JSON string. Null fields, such as an unset channelId, are left out.
         */
        public String channelId; //数字型
        public Content content = new Content();

        public static class Content {
            public String type; //录像类型或编号。1：信号丢失；2：手动；4：动态检测；8：报警；10：智能；20：全部；
            public String beginTime; //录像开始时间，格式：1970-01-01 : 00 : 00 : 00；全0时间表示使用本地时间
            public String endTime; //录像结束时间，格式：1970-01-01 : 00 : 00 : 00
            public String localBeginTime; //录像的实际开始时间；如果beginTime为全0，则忽略该字段。否则beginTime和localBeginTime必须有效且时间一致，不使用时区
            public String localEndTime; //录像实际结束时间；如果endTime为全0，则忽略该字段。否则endTime和localEndTime必须有效且时间一致，不使用时区
        }
    }

    public static class ResponseData {
        /**
         * Kept as text. Gson leaves it null when the reply has no recordNum key.
         */
        public String recordNum;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.record.LocalRecordNumGet", gson.toJson(data), "982859");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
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
