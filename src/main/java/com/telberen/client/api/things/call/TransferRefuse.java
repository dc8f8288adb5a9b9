/*
 * Sends the things.call.TransferRefuse call for the channel and device set in data, and parses the
 * reply. Fill data first, then call build, then read through the Response from createResponse.
 */
package com.telberen.client.api.things.call;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class TransferRefuse extends CivilApiRequest {
    public RequestData data = new RequestData();
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("things.call.TransferRefuse", gson.toJson(data));
    }
    public static class RequestData {
        public String channelId;
        public String deviceId;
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
    /**
     * Each call makes a new Response, so data parsed for one request never shows up in another.
     */
    public TelberenResponse createResponse() {
        return new Response();
    }
}
