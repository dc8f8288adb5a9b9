/*
 * Renames a collection through things.collection.TransferRenameCollection. The JSON nests
 * channelId, oldName and newName inside transferContent, with deviceId beside it. build serializes
 * data with Gson for buildCivilApi. The Response from createResponse decodes the reply.
 */
package com.telberen.client.api.things.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class TransferRenameCollection extends CivilApiRequest {
    public RequestData data = new RequestData();
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("things.collection.TransferRenameCollection", gson.toJson(data));
    }
    public static class RequestData {
        public static class TransferContent {
            public int channelId;
            /**
             * Null names are dropped by Gson, while channelId, an int, is always written.
             */
            public String newName;
            public String oldName;
        }
        public String deviceId;
        /**
         * This is created here, so data.transferContent can be filled directly.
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
