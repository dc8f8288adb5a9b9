/*
 * Requests a page of local recording files for one channel in a time range. build serializes data
 * with Gson and passes it to buildSaasApi, and the Response made by createResponse parses the
 * reply into a list of RecordsElement.
 */
package com.telberen.client.api.things.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//本地：获取录像文件列表
public class GetLocalRecords extends SaasApiRequest {
    public GetLocalRecords() { data = new RequestData(); }

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.record.GetLocalRecords", gson.toJson(data), "1209478");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public RequestData data;

    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String type;
        public String beginTime;
        public String endTime;
        /**
         * Desc and objectType start as an empty object and list, so they serialize as
         * {"ObjectType":[]} and [] rather than being dropped when the caller sets nothing.
         */
        public Desc desc = new Desc();
        public List<String> objectType = new ArrayList<String>();
        /**
         * start and limit default to 0 and are always sent, because Gson never omits primitives.
         */
        public int start;
        public int limit;

        public static class Desc {
            public List<String> ObjectType = new ArrayList<String>();
        }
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
        /**
         * Gson keeps this empty list when the reply has no records key, so callers can iterate
         * without a null check. A parse failure leaves data itself null.
         */
        public List<RecordsElement> records = new ArrayList<RecordsElement>();

        public static class RecordsElement {
            public String fileName;
            public String type;
            public String streamType;
            public String beginTime;
            public String endTime;
            public long fileLength;
            public List<String> objectType = new ArrayList<String>();
        }
    }

}
