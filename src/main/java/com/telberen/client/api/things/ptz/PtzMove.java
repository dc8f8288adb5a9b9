/*
 * Sends a move command for a device channel through the SaaS API. The caller sets horizontal,
 * vertical, zoom and duration on data. build serializes data with Gson for buildSaasApi along with
 * the API name and a fixed code, and the reply is parsed into ResponseData, whose single field is
 * _nouse.
 */
package com.telberen.client.api.things.ptz;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class PtzMove extends SaasApiRequest {
    public PtzMove() {
        this.data = new RequestData();
    }

    public RequestData data;

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataString = gson.toJson(this.data);
        return this.buildSaasApi("things.ptz.PtzMove", dataString, "791752");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
        /**
         * Gson always writes primitive fields, so any of horizontal, vertical, zoom or duration
         * left unset goes out as 0.
         */
        public double horizontal;
        public double vertical;
        public double zoom;
        public long duration;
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
        public int _nouse;
    }

}
