/*
 * Reads one enable flag for a device channel through the SaaS API. RequestData names the channel,
 * the device and a type; build serializes it with Gson and calls buildSaasApi with the method name
 * and a literal third argument. The reply's enable value is kept as a string.
 */
package com.telberen.client.api.things.enable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TransferGetEnable extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();

        // All request fields are Strings, so a field left null is omitted entirely, including
        // channelId, rather than being sent as a default value.
        return buildSaasApi("things.enable.TransferGetEnable", gson.toJson(data), "1038460");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject raw_data) {
            Gson gson = new Gson();
            try {
                // A failed parse is printed and leaves data null, so a null enable and a missing
                // reply are told apart by checking data first.
                data = gson.fromJson(raw_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String enable;
    }

    public static class RequestData {
        public String channelId;
        public String deviceId;
        public String type;
    }
}
