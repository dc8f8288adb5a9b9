/*
 * Writes a detection-area setting for a device channel through the SaaS API. The caller fills
 * deviceId, channelId and the pre-created detectionArea. build serializes data with Gson and
 * passes it to buildSaasApi with the API name and a fixed code, and createResponse yields a
 * Response for the reply.
 */
package com.telberen.client.api.things.numberstat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetDetectionAreaConfig extends SaasApiRequest {
    public SetDetectionAreaConfig() {
        this.data = new RequestData();
    }

    public RequestData data;

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataString = gson.toJson(this.data);
        return this.buildSaasApi("things.numberstat.SetDetectionAreaConfig", dataString, "780641");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
        public DetectionArea detectionArea;

        public RequestData() {
            // detectionArea is created up front so callers can set its points directly. This
            // DetectionArea is a separate type from the one in GetDetectionAreaConfig, so a value
            // read there must be copied field by field before it can be sent here.
            this.detectionArea = new DetectionArea();
        }

        public static class DetectionArea {
            public String pointA;
            public String pointB;
            public String pointC;
            public String direction;
        }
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
