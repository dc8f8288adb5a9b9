/*
 * Sets one enable flag for a device channel through the SaaS API. It takes the same channelId,
 * deviceId and type fields as TransferGetEnable plus the new enable value, and passes the same
 * literal third argument to buildSaasApi. The reply is parsed into a ResponseData with a single
 * int field.
 */
package com.telberen.client.api.things.enable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TransferSetEnable extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();

        // Because enable is a String, whatever value is set is quoted in the JSON, never sent as a
        // JSON boolean or number; a null enable is left out of the body.
        return buildSaasApi("things.enable.TransferSetEnable", gson.toJson(data), "1038460");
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
                // On a JsonParseException, data keeps its previous value, which is null for a
                // Response from createResponse.
                data = gson.fromJson(raw_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public String channelId;
        public String deviceId;
        public String type;
        public String enable;
    }

}
