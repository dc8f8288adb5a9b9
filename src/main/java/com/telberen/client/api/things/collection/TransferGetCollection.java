/*
 * Reads collections through the things.collection.TransferGetCollection call. The request sends
 * deviceId at top level and the int channelId inside transferContent. The reply carries a
 * channelId and a list of entries with a name and a stay time, decoded by Response.parseData with
 * Gson.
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

public class TransferGetCollection extends CivilApiRequest {
    public RequestData data = new RequestData();
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("things.collection.TransferGetCollection", gson.toJson(data));
    }
    public static class RequestData {
        public static class TransferContent {
            /**
             * An unset channelId is serialized as 0.
             */
            public int channelId;
        }
        public String deviceId;
        public TransferContent transferContent = new TransferContent();
    }
    public static class ResponseData {
        /**
         * This is filled from the reply's own channelId key and stays 0 when that key is absent.
         */
        public int channelId;
        /**
         * The list stays empty when the reply lacks collections. Each element's stayTime defaults
         * to 0.
         */
        public List<CollectionsElement> collections = new ArrayList<>();
        public static class CollectionsElement {
            public String name;
            public int stayTime;
        }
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
