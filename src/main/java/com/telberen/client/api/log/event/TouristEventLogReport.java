/*
 * Reports tourist event logs through log.event.TouristEventLogReport, sending two lists together:
 * LogsElement records in logs and plain strings in logsV2. build serializes both at call time, and
 * the reply binds to a ResponseData holding only _nouse.
 */
package com.telberen.client.api.log.event;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TouristEventLogReport extends SaasApiRequest {
    

    public static class RequestData {
        

        public static class LogsElement {
            
            public String id;
            
            public String name;
            
            public String object;
            
            /**
             * Both timestamps are longs and always sent, so an element with only content set still
             * carries startTimestamp 0 and stopTimestamp 0.
             */
            public long startTimestamp;
            
            public long stopTimestamp;
            
            public String content;

        }
        public List<LogsElement> logs = new ArrayList<>();
        /**
         * Sent beside logs even when either is empty, so one string "e" and no records give
         * {"logs":[],"logsV2":["e"]}.
         */
        public List<String> logsV2 = new ArrayList<>();

    }

    public static class ResponseData {
        

        public int _nouse;

    }

    public static class Response extends SaasApiResponse {
        
        public ResponseData data;

        @Override
        public void parseData(JSONObject jdata) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jdata.toString(), ResponseData.class);
            } catch (JsonParseException jsone) {
                jsone.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("log.event.TouristEventLogReport", gson.toJson(this.data), "1470076");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
