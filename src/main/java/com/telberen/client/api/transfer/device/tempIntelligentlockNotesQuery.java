/*
 * Pages through a device's lock note records. Callers set deviceId plus a start index and count in
 * data.content, and build() serializes data with Gson. Response.parseData maps the reply onto a
 * list of entries, each with key type, operation type, UTC and local time strings and a name.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * @hide
 * 智能锁提醒查询
 */
public class tempIntelligentlockNotesQuery extends SaasApiRequest {
    public RequestData data = new RequestData();

    public tempIntelligentlockNotesQuery() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.device.tempIntelligentlockNotesQuery", gson.toJson(data), "1377855");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/Intelligentlock/notes";
        public String deviceId;
        public Content content = new Content();

        public static class Content {
            /**
             * Both fields are primitive ints, so Gson always writes them, and an unset pair goes
             * out as 0 and 0. Set index to at least 1 before build(). Example: with pages of 20,
             * the second page uses index 21 and count 20.
             */
            public int index; //表示从多少条开始，最小1
            public int count; //表示取多少条
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        /**
         * Keeps the empty initializer list when the reply has no detail key.
         */
        public List<DetailElement> detail = new ArrayList<DetailElement>();

        public static class DetailElement {
            public String keyType; //"1": RFID， "2": password， "3": app password， "4": 一次性密码， "0": unknown
            public String operateType;
            public String time; //2000-01-01 00:00:00 (UTC)
            public String localTime; //2000-01-01 00:00:00
            public String name;//用户名，可能为空
        }
    }
}
