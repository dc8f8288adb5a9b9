/*
 * Creates or updates a collection through things.collection.TransferSetCollection. Cruise
 * settings, name, stay time and channel go inside transferContent, and deviceId sits at top level.
 * build serializes data with Gson for buildCivilApi, and Response.parseData decodes the reply.
 */
package com.telberen.client.api.things.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class TransferSetCollection extends CivilApiRequest {
    public RequestData data = new RequestData();
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("things.collection.TransferSetCollection", gson.toJson(data));
    }
    public static class RequestData {
        public static class TransferContent {
            /**
             * Gson always writes the primitives bCruise, channelId and stayTime, so leaving them
             * unset sends false, 0 and 0.
             */
            public boolean bCruise;
            public int channelId;
            public String cruiseName;
            public String name;
            public int stayTime;
        }
        public String deviceId;
        public TransferContent transferContent = new TransferContent();
    }
    public static class ResponseData {
        public int _nouse;
    }
    public static class Response extends CivilApiResponse {
        public ResponseData data;
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // On a parse failure the stack trace is printed and data keeps its earlier value.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    public TelberenResponse createResponse() {
        return new Response();
    }
}
