/*
 * Sends the plan rules of a device channel through the SaaS API. The caller adds RulesElement
 * items to data.rules. build serializes data with Gson and hands it to buildSaasApi with the API
 * name and a fixed code, and the reply is parsed into ResponseData, whose single field is _nouse.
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

public class SetMotionDetectPlan extends SaasApiRequest {
    public SetMotionDetectPlan() {
        this.data = new RequestData();
    }

    public RequestData data;

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataString = gson.toJson(this.data);
        return this.buildSaasApi("things.plan.SetMotionDetectPlan", dataString, "805504");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
        public List<RulesElement> rules;

        public RequestData() {
            this.rules = new ArrayList<>();
        }

        /**
         * This class has the same fields as the rules read by GetMotionDetectPlan but is a
         * separate type, so fetched rules must be copied element by element before they can be
         * sent here.
         */
        public static class RulesElement {
            public String period;
            public String beginTime;
            public String endTime;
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
