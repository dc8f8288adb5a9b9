/*
 * Requests the date bitmap of local recordings for one device channel. Callers fill the public
 * data fields, and build serializes them with Gson and hands the JSON to buildSaasApi.
 * createResponse supplies the Response, whose parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.things.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

// 本地：获取录像日期位图
public class GetLocalRecordBitmap extends SaasApiRequest {
    public GetLocalRecordBitmap() { data = new RequestData(); }

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.record.GetLocalRecordBitmap", gson.toJson(data),"776558");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data;

    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String type;
        /**
         * Primitive year and month are always serialized, so unset values go out as 0. Null
         * strings such as type are left out of the JSON.
         */
        public long year;
        public long month;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String bitmap;
    }
}
