/*
 * Reports log file info through log.event.ClientLogFileInfoReport: each LogsElement pairs a string
 * id with a string fileIndex, and build serializes the logs list and passes it with the API name
 * and a fixed string to buildSaasApi, returning its result.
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

public class ClientLogFileInfoReport extends SaasApiRequest {
    

    public static class RequestData {
        

        public static class LogsElement {
            
            public String id;
            
            /**
             * Kept as a string, so an index is sent quoted, as in {"id":"a","fileIndex":"3"}; a
             * null value drops the key.
             */
            public String fileIndex;

        }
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
        return buildSaasApi("log.event.ClientLogFileInfoReport", gson.toJson(this.data), "1129751");
    }

    @Override
    public TelberenResponse createResponse() {
        // A fresh Response per call; its data stays null until parseData binds the reply.
        return new Response();
    }
}
