/*
 * Reads the horizontal, vertical and zoom position of a device channel through the SaaS API. build
 * serializes deviceId and channelId with Gson and passes them to buildSaasApi with the API name
 * and a fixed code. parseData maps the reply onto three doubles.
 */
package com.telberen.client.api.things.ptz;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetPtzLocation extends SaasApiRequest {
    public GetPtzLocation() {
        this.data = new RequestData();
    }

    public RequestData data;

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataString = gson.toJson(this.data);
        return this.buildSaasApi("things.ptz.GetPtzLocation", dataString, "776558");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject root) {
            Gson gson = new Gson();

            try {
                this.data = gson.fromJson(root.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        /**
         * Gson leaves a double at 0.0 when its key is missing from the reply, so a zero here does
         * not show whether the value was sent.
         */
        public double horizontal;
        public double vertical;
        public double zoom;
    }

}
