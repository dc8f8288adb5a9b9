/*
 * Queries a device's distance setting. `build()` serializes `data`, which holds `deviceId` and a
 * fixed url, with Gson for `buildSaasApi`, and `parseData` reads the reply into a `ResponseData`
 * with a single `distance` string.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DistanceGet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/distance/query";
    }

    public static class ResponseData {
        /**
         * `distance` stays null when the reply has no `distance` key.
         */
        public String distance;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jo) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                // Only `JsonParseException` is handled here. `data` is then left null on this
                // fresh `Response`.
                ex.printStackTrace();
            }
        }
    }


    public RequestData data;

    public DistanceGet() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String content = gson.toJson(data);
        // This third argument is the same one `DistanceSet` passes.
        return buildSaasApi("transfer.alarm.DistanceGet", content, "1168121");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
