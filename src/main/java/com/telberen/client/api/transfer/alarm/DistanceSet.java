/*
 * Sets a device's distance value. Callers fill `data.deviceId` and `data.content.distance`,
 * `build()` serializes `data` with Gson for `buildSaasApi`, and the reply maps to a `ResponseData`
 * that declares only `_nouse`.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DistanceSet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/distance/config";
        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {
            /**
             * Sent as a string, so `distance` "3" serializes as `"content":{"distance":"3"}`. A
             * null `distance` leaves content as `{}`.
             */
            public String distance;
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jo) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                ex.printStackTrace();
            }
        }
    }


    public RequestData data;

    public DistanceSet() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String content = gson.toJson(data);
        // The third argument is shared with `DistanceGet`, while the name string differs.
        return buildSaasApi("transfer.alarm.DistanceSet", content, "1168121");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
