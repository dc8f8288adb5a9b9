/*
 * Sends the things.collection.TurnCollection call for a named collection on a device channel and
 * decodes the reply. build serializes data with Gson and passes it with a fixed string to
 * buildSaasApi, returning that call's boolean.
 */
package com.telberen.client.api.things.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TurnCollection extends SaasApiRequest {
    public static class RequestData {
        public String channelId;
        public String deviceId;
        /**
         * Any of these three strings left null is dropped from the JSON by Gson.
         */
        public String name;
    }
    public static class ResponseData {
        public int _nouse;
    }
    public static class Response extends SaasApiResponse {
        public ResponseData data;
        /**
         * The reply is parsed from its text form, and on a JsonParseException data is left
         * unchanged.
         */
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
        return buildSaasApi("things.collection.TurnCollection", gson.toJson(data), "776558");
    }
    public TelberenResponse createResponse() {
        return new Response();
    }
}
