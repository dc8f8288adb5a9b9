/*
 * Requests "civil.call.GetCallRecordList" for a deviceId and channelId, with a callRecordId and a
 * count, and reads back call records. Each record holds an id, a status, a callTime and a method.
 * build() serializes data with Gson. createResponse() returns the Response whose parseData maps
 * the reply JSON.
 */
package com.telberen.client.api.civil.call;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetCallRecordList extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        /**
         * Null Strings here are omitted by Gson, but callRecordId and count are primitives, so
         * they are sent as 0 when unset.
         */
        public String deviceId;

        public String channelId;

        public long callRecordId;

        public int count;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.call.GetCallRecordList", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * This list starts empty, so a reply lacking callRecords yields zero records instead of
         * null, unless parsing fails and data itself stays null.
         */
        public List<CallRecordsElement> callRecords = new ArrayList<>();

        public static class CallRecordsElement {
            public long callRecordId;

            public String status;

            public long callTime;

            public String method;
        }
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jData) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
