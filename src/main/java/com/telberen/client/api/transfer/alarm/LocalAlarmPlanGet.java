/*
 * Queries a device's local alarm schedules. `data` holds only `deviceId` and the url, and
 * `build()` serializes it with Gson for `buildSaasApi`. `parseData` maps the reply's channels
 * array into `ChannelsElement` entries, each with a `channelId` and a `RulesElement` list of
 * `beginTime`, `endTime` and `period` strings. The request names no channel, so the reply's list
 * decides which channels appear.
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

public class LocalAlarmPlanGet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/local/alarm/plan/query";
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
                // Because the constructor pre-creates this list, a channel without a `rules` key
                // keeps an empty list.
                rules = new ArrayList<RulesElement>();
            }

            public static class RulesElement {
                public String beginTime;
                public String endTime;
                public String period;
            }
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jo) {
            Gson gson = new Gson();
            try {
                // The `JSONObject` is turned back into text because Gson parses a string here, not
                // org.json objects.
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                ex.printStackTrace();
            }
        }
    }


    public RequestData data;

    public LocalAlarmPlanGet() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String content = gson.toJson(data);
        return buildSaasApi("transfer.alarm.LocalAlarmPlanGet", content, "982709");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
