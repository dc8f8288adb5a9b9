/*
 * Sends a wake-up command to the device named in data.deviceId. build() serializes data with Gson,
 * and Response.parseData maps the reply onto a ResponseData whose only field is a placeholder.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 唤醒
 */
public class Wakeup extends SaasApiRequest {
    public RequestData data = new RequestData();

    public Wakeup() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The body has no content object, so the JSON holds just url and deviceId, and deviceId is
        // dropped if unset.
        return buildSaasApi("transfer.device.Wakeup", gson.toJson(data), "1011863");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/wakeup";
        public String deviceId;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        /**
         * Stays 0 unless the reply has a matching key.
         */
        public int _nouse;
    }
}
