/*
 * Sends the things.call.TransferAnswer call for one channel of a device and reads its reply.
 * Callers set the fields of data, then call build, which turns data into JSON with Gson and hands
 * it to buildCivilApi. createResponse supplies the Response that decodes the reply.
 */
package com.telberen.client.api.things.call;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class TransferAnswer extends CivilApiRequest {
    public RequestData data = new RequestData();
    public boolean build() {
        Gson gson = new Gson();
        // Gson leaves out null fields, so an unset channelId or deviceId is missing from the JSON
        // rather than sent as null.
        return buildCivilApi("things.call.TransferAnswer", gson.toJson(data));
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
    public TelberenResponse createResponse() {
        return new Response();
    }
}
