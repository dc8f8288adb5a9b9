/*
 * Renames a collection on a device channel through things.collection.RenameCollection. Callers set
 * oldName and newName in data before build, which serializes data with Gson and passes it to
 * buildSaasApi with a fixed string.
 */
package com.telberen.client.api.things.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class RenameCollection extends SaasApiRequest {
    public static class RequestData {
        public String channelId;
        public String deviceId;
        /**
         * The two names are sent as given. If either is null, Gson leaves it out of the JSON.
         */
        public String newName;
        public String oldName;
    }
    public static class ResponseData {
        public int _nouse;
    }
    public static class Response extends SaasApiResponse {
        public ResponseData data;
        /**
         * A reply that Gson cannot parse prints a trace and leaves data as it was.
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
        return buildSaasApi("things.collection.RenameCollection", gson.toJson(data), "776558");
    }
    public TelberenResponse createResponse() {
        return new Response();
    }
}
