/*
 * Queries PIR intervals for a list of channels. Callers add channel numbers to
 * `data.content.channels`, `build()` serializes `data` with Gson for `buildSaasApi`, and
 * `parseData` maps the reply's channels array into `ChannelsElement` pairs of `channelId` and
 * `interval`. Both the request and the response pre-allocate their lists, so an absent key leaves
 * an empty list rather than null.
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

public class ChannelPirIntervalGet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/channels/pir/interval/query";
        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {
            /**
             * Adding channels 1 and 2 sends content `{"channels":[1,2]}`. An empty list still goes
             * out as `[]`.
             */
            public List<Integer> channels;

            public Content() {
                channels = new ArrayList<Integer>();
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
            /**
             * A non-numeric `interval` makes Gson throw `JsonSyntaxException`, which is a subclass
             * of `JsonParseException`. `parseData` catches it and leaves `data` unassigned.
             */
            public int interval;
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

    public ChannelPirIntervalGet() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String content = gson.toJson(data);
        return buildSaasApi("transfer.alarm.ChannelPirIntervalGet", content, "1387903");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
