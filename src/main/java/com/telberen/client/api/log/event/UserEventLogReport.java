/*
 * Reports user event logs through log.event.UserEventLogReport, with the same build and parse path
 * and fixed string as the tourist report, but each LogsElement also carries apicost and sslcost
 * strings.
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

public class UserEventLogReport extends SaasApiRequest {
    

    public static class RequestData {
        

        public static class LogsElement {
            
            public String id;
            
            public String name;
            
            public String object;
            
            public long startTimestamp;
            
            public long stopTimestamp;
            
            /**
             * Held as strings, so values are sent quoted and a null one is left out of the
             * element's JSON.
             */
            public String apicost;
            
            public String sslcost;
            
            public String content;

        }
        public List<LogsElement> logs = new ArrayList<>();
        /**
         * Serialized with logs in one object, for example {"logs":[],"logsV2":["u"]} when only one
         * string is added.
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
                // A JsonParseException is printed and not rethrown, so data remains null after a
                // failed first parse.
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
        return buildSaasApi("log.event.UserEventLogReport", gson.toJson(this.data), "1470076");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
