/*
 * Reads the plan rules of a device channel through the SaaS API, each rule holding a period, a
 * begin time and an end time. build serializes data with Gson and passes it to buildSaasApi with
 * the API name and a fixed code. createResponse returns a Response whose parseData maps the reply
 * onto ResponseData.
 */
package com.telberen.client.api.things.plan;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetMotionDetectPlan extends SaasApiRequest {
    public GetMotionDetectPlan() {
        this.data = new RequestData();
    }

    public RequestData data;

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataString = gson.toJson(this.data);
        return this.buildSaasApi("things.plan.GetMotionDetectPlan", dataString, "805495");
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
                // On a JsonParseException only the stack trace is printed, so callers see data as
                // null instead of an exception.
                this.data = gson.fromJson(root.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        public List<RulesElement> rules;

        public ResponseData() {
            // The list stays empty when the reply has no rules key.
            this.rules = new ArrayList<>();
        }

        public static class RulesElement {
            public String period;
            public String beginTime;
            public String endTime;
        }
    }

}
