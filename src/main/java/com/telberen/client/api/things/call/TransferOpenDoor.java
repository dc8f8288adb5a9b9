/*
 * Sends the things.call.TransferOpenDoor call built from data's channelId and deviceId and decodes
 * the reply. build serializes data with Gson into the body given to buildCivilApi and returns that
 * call's result.
 */
package com.telberen.client.api.things.call;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class TransferOpenDoor extends CivilApiRequest {
    public RequestData data = new RequestData();
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("things.call.TransferOpenDoor", gson.toJson(data));
    }
    public static class RequestData {
        public String channelId;
        public String deviceId;
    }
    public static class ResponseData {
        /**
         * Gson fills this only when the reply has a key with exactly this name; otherwise it stays
         * 0.
         */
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
