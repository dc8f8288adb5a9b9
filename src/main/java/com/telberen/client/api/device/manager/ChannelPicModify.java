/*
 * Issues the device.manager.ChannelPicModify call. It sends picture fields for a device channel as
 * Gson-built JSON through buildSaasApi and reads picUrl from the reply, using the Response that
 * createResponse() supplies.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ChannelPicModify extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The whole body, pictureData included, is built as one JSON string in memory, so its size
        // grows with the length of pictureData.
        return buildSaasApi("device.manager.ChannelPicModify", gson.toJson(data), "986544");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {


        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();;
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * Null if the reply lacks picUrl or fails to parse.
         */
        public String picUrl;
    }

    public static class RequestData {
        public String deviceId;
        public String pictureData;
        public String picType;
        public String channelId;
    }
}
