/*
 * Creates or updates a collection through things.collection.SetCollection, and gets back a picture
 * URL. Callers fill data, and build serializes it with Gson for buildSaasApi. Response.parseData
 * reads the returned picUrl.
 */
package com.telberen.client.api.things.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetCollection extends SaasApiRequest {
    public static class RequestData {
        /**
         * Gson always writes primitive fields, so a request left untouched still sends bCruise
         * false and stayTime 0. Unset strings are left out.
         */
        public boolean bCruise;
        public String channelId;
        public String cruiseName;
        public String deviceId;
        public String name;
        public String pic;
        public int stayTime;
    }
    public static class ResponseData {
        /**
         * This stays null if the reply has no picUrl or fails to parse.
         */
        public String picUrl;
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
        return buildSaasApi("things.collection.SetCollection", gson.toJson(data), "817360");
    }
    public TelberenResponse createResponse() {
        return new Response();
    }
}
