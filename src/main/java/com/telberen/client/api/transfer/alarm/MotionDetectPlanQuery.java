/*
 * Asks for a device's motion-detection schedule and decodes the reply into a channel list of time
 * rules. After setting data.deviceId the caller runs build(), which sends the JSON of RequestData
 * (url plus deviceId) through buildSaasApi. The Response from createResponse() then fills data
 * from the returned JSON object.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MotionDetectPlanQuery extends SaasApiRequest {
    public RequestData data;
    public MotionDetectPlanQuery() {
        data = new RequestData();
    }
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.alarm.MotionDetectPlanQuery",gson.toJson(data),"922583");
    }
    public static class RequestData {
        public final String url = "/device/alarm/plan/query";
        public String deviceId;
        public RequestData() {
        }
    }
    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject jo) {
            Gson gson = new Gson();
            try {
                // Gson builds ResponseData with its no-arg constructor, so a reply without a
                // channels key still yields an empty list rather than null. A parse error is
                // printed and data is not assigned.
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        public List<ChannelsElement> channels;
        public ResponseData() {
            channels = new ArrayList<ChannelsElement>();
        }
        public static class ChannelsElement {
            public int channelId;
            public List<RulesElement> rules;
            public ChannelsElement() {
                rules = new ArrayList<RulesElement>();
            }
            public static class RulesElement {
                /**
                 * beginTime, endTime and period are kept as the strings the device sent, with no
                 * parsing here.
                 */
                public String beginTime;
                public String endTime;
                public String period;
            }
        }
    }
}
