/*
 * Fetches a detection-area setting for a device channel through the SaaS API. The caller fills
 * data. build turns data into JSON with Gson and passes it to buildSaasApi with the API name and a
 * fixed code. createResponse returns a Response whose parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.things.numberstat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetDetectionAreaConfig extends SaasApiRequest {
    public GetDetectionAreaConfig() {
        this.data = new RequestData();
    }

    public RequestData data;

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The JSON is captured at this moment, so changes to data after build are not sent. Gson
        // leaves out null fields, so an unset channelId is absent from the string.
        String dataString = gson.toJson(this.data);
        return this.buildSaasApi("things.numberstat.GetDetectionAreaConfig", dataString, "780789");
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
                // Gson reads the whole root object. On a JsonParseException only the trace is
                // printed, and data keeps its prior value, which is null for a fresh Response.
                this.data = gson.fromJson(root.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        public DetectionArea detectionArea;

        public ResponseData() {
            this.detectionArea = new DetectionArea();
        }

        public static class DetectionArea {
            public String pointA;
            public String pointB;
            public String pointC;
            public String direction;
        }
    }

}
