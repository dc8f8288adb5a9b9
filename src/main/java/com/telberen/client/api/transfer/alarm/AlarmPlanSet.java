/*
 * Sends per-channel alarm schedules. Callers add `ChannelsElement` entries, each with a
 * `channelId` and a list of `RulesElement` holding `beginTime`, `endTime` and `period` strings,
 * and `build()` serializes the whole tree with Gson for `buildSaasApi`. Each nested constructor
 * allocates its own list, so elements can be added at any depth right away. The reply maps only to
 * `_nouse`.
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

public class AlarmPlanSet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/alarm/plan/config";
        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {
            /**
             * The list is never null, so even when left empty it is serialized as `"channels":[]`.
             */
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
                    /**
                     * The three strings are sent exactly as set. Nothing here checks their format.
                     */
                    public String beginTime;
                    public String endTime;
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

    public AlarmPlanSet() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String content = gson.toJson(data);
        // One channel 1 with one rule serializes as content
        // `{"channels":[{"channelId":1,"rules":[{...}]}]}`, and any null rule string is left out
        // of its object.
        return buildSaasApi("transfer.alarm.AlarmPlanSet", content, "1016215");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
