/*
 * Queries the alarm schedule of one channel. `data` carries `deviceId`, `channelId` as a string
 * and a fixed url, and `build()` serializes it with Gson for `buildSaasApi`. `parseData` reads a
 * top-level `rules` array into `RulesElement` entries of `beginTime`, `endTime` and `period`
 * strings.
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

public class ChnAlarmPlanGet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        /**
         * `channelId` is a String here, unlike the int channel lists of the PIR requests, so Gson
         * sends it quoted, for example `"channelId":"1"`.
         */
        public String channelId;
        public final String url = "/device/alarm/plan/query/";
    }

    public static class ResponseData {
        public List<RulesElement> rules;

        public ResponseData() {
            // Because `rules` is pre-created, a reply without a `rules` key parses to an empty
            // list instead of null.
            rules = new ArrayList<RulesElement>();
        }

        public static class RulesElement {
            public String beginTime;
            public String endTime;
            public String period;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jo) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                ex.printStackTrace();
            }
        }
    }


    public RequestData data;

    public ChnAlarmPlanGet() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String content = gson.toJson(data);
        return buildSaasApi("transfer.alarm.ChnAlarmPlanGet", content, "1013086");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
