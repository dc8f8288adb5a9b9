/*
 * Reports client event logs through log.event.ClientEventLogReport: callers add LogsElement
 * entries, each a type and a log string, to data.logs, and build sends the whole list as one JSON
 * array via buildSaasApi. The reply carries only _nouse, bound by parseData.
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

public class ClientEventLogReport extends SaasApiRequest {
    

    public static class RequestData {
        

        public static class LogsElement {
            
            public String type;
            
            public String log;

        }
        /**
         * Every element added before build is sent; one entry of type "a" and log "b" gives
         * {"logs":[{"type":"a","log":"b"}]}, and an empty list sends {"logs":[]}.
         */
        public List<LogsElement> logs = new ArrayList<>();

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
        return buildSaasApi("log.event.ClientEventLogReport", gson.toJson(this.data), "1132301");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
