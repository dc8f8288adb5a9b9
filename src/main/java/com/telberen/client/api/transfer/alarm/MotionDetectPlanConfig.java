/*
 * Sends a device's per-channel schedule of time rules to the path in url and reads back a reply
 * holding one int. The caller fills data after construction. build() then turns the whole
 * RequestData tree into JSON with Gson and hands it to buildSaasApi. createResponse() supplies the
 * Response whose parseData maps the returned object onto ResponseData.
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

public class MotionDetectPlanConfig extends SaasApiRequest {
    public RequestData data;
    public MotionDetectPlanConfig() {
        data = new RequestData();
    }
    @Override
    public boolean build() {
        // Gson writes every non-static field under its own name. So the final url is sent too, a
        // null deviceId is left out, and an unset channelId goes out as 0. The result of
        // buildSaasApi is returned unchanged.
        Gson gson = new Gson();
        return buildSaasApi("transfer.alarm.MotionDetectPlanConfig",gson.toJson(data),"1001436");
    }
    public static class RequestData {
        public final String url = "/device/alarm/plan/config";
        public String deviceId;
        public Content content;
        public RequestData() {
            content = new Content();
        }
        public static class Content {
            public List<ChannelsElement> channels;
            public Content() {
                channels = new ArrayList<ChannelsElement>();
            }
            public static class ChannelsElement {
                public int channelId;
                public List<RulesElement> rules;
                public ChannelsElement() {
                    rules = new ArrayList<RulesElement>();
                }
                public static class RulesElement {
                    public String beginTime;
                    public String endTime;
                    public String period;
                }
            }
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
                // On a JsonParseException the trace is printed and data is not assigned, so a
                // fresh Response keeps data null.
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
	    public int _nouse;
    }
}
