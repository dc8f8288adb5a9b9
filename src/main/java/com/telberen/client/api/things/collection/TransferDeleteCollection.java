/*
 * Deletes named collections through the things.collection.TransferDeleteCollection call. The JSON
 * nests the channel inside a transferContent object, for example
 * {"deviceId":"d1","transferContent":{"channelId":2,"names":["a"]}}. build serializes data with
 * Gson for buildCivilApi, and createResponse gives the Response that decodes the reply.
 */
package com.telberen.client.api.things.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransferDeleteCollection extends CivilApiRequest {
    public RequestData data = new RequestData();
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("things.collection.TransferDeleteCollection", gson.toJson(data));
    }
    public static class RequestData {
        public static class TransferContent {
            /**
             * Here the channel is an int inside transferContent, so an unset value is sent as 0,
             * not left out.
             */
            public int channelId;
            public List<String> names = new ArrayList<>();
        }
        public String deviceId;
        /**
         * This is created up front, so callers can set transferContent fields without a null
         * check.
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
