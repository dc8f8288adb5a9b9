/*
 * Removes named collections from a device channel through the things.collection.DeleteCollection
 * call. Callers add names to data, then call build, which serializes data with Gson and passes it
 * with a fixed string to buildSaasApi. The Response from createResponse decodes the reply.
 */
package com.telberen.client.api.things.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeleteCollection extends SaasApiRequest {
    public static class RequestData {
        public String channelId;
        public String deviceId;
        /**
         * This starts as an empty list, so when no names are added Gson writes "names":[] rather
         * than leaving the key out.
         */
        public List<String> names = new ArrayList<>();
    }
    public static class ResponseData {
        public int _nouse;
    }
    public static class Response extends SaasApiResponse {
        public ResponseData data;
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    public RequestData data = new RequestData();
    public boolean build() {
        Gson gson = new Gson();
        // The boolean that buildSaasApi returns is passed straight back to the caller.
        return buildSaasApi("things.collection.DeleteCollection", gson.toJson(data), "776558");
    }
    public TelberenResponse createResponse() {
        return new Response();
    }
}
