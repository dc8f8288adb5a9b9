/*
 * Requests civil.device.GetMotionDetectPlan for one device channel and binds the reply's rules
 * array into RulesElement objects holding begin, end and period strings as sent. build serializes
 * data, and parseData on the Response from createResponse fills Response.data.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetMotionDetectPlan extends CivilApiRequest {

    public static class RequestData {
        public String deviceId;
        /**
         * Because this is an int, Gson writes it even when unset, as 0, while a null deviceId is
         * left out.
         */
        public int channelId;
    }
    public static class ResponseData {
        public static class RulesElement {
            public String beginTime;
            public String endTime;
            public String period;

        }
        /**
         * Stays an empty list when the reply has no rules key.
         */
        public List<RulesElement> rules = new ArrayList<RulesElement>();

    }
    public RequestData data = new RequestData();
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetMotionDetectPlan", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // A parse failure is only printed, so data then remains null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }
}
