/*
 * Sends the things.collection.TransferTurnCollection call, which names one collection on a
 * channel, with deviceId at top level and channelId and name inside transferContent. build
 * serializes data with Gson for buildCivilApi. createResponse supplies the Response that decodes
 * the reply.
 */
package com.telberen.client.api.things.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class TransferTurnCollection extends CivilApiRequest {
    public RequestData data = new RequestData();
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("things.collection.TransferTurnCollection", gson.toJson(data));
    }
    public static class RequestData {
        public static class TransferContent {
            public int channelId;
            /**
             * If name is null, Gson omits it, so only channelId appears inside transferContent.
             */
            public String name;
        }
        public String deviceId;
        /**
         * This is created up front, so callers never hit a null transferContent.
         */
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
