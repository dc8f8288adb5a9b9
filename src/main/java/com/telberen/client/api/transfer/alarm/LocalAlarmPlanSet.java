/*
 * Sends local alarm schedules per channel. Callers add `ChannelsElement` entries, each with a
 * `channelId` and `RulesElement` strings `beginTime`, `endTime` and `period`, and `build()`
 * serializes the full tree with Gson for `buildSaasApi`. The reply maps to a `ResponseData` that
 * declares only `_nouse`. The tree has the same shape as `LocalAlarmPlanGet`'s response.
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

public class LocalAlarmPlanSet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/local/alarm/plan/config";
        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {
            public List<ChannelsElement> channels;

            public Content() {
                // The list starts empty, and if no entries are added `build()` still sends
                // `"channels":[]`.
                channels = new ArrayList<ChannelsElement>();
            }

            public static class ChannelsElement {
                public int channelId;
                public List<RulesElement> rules;

                public ChannelsElement() {
                    // Each channel gets its own `rules` list from the constructor, so adding rules
                    // to one element never affects another.
                    rules = new ArrayList<RulesElement>();
                }

                public static class RulesElement {
                    public String beginTime;
                    public String endTime;
                    /**
                     * All three strings are sent as given, and Gson omits null ones. No ordering
                     * or overlap between rules is checked here.
                     */
                    public String period;
                }
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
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

    public LocalAlarmPlanSet() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String content = gson.toJson(data);
        return buildSaasApi("transfer.alarm.LocalAlarmPlanSet", content, "1001436");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
