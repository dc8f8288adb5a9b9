/*
 * Sets the PIR interval of one or more channels. Callers append `ChannelsElement` entries of
 * `channelId` and `interval` to `data.content.channels`, `build()` serializes the whole
 * `RequestData` with Gson and hands it to `buildSaasApi`, and the reply is parsed into a
 * `ResponseData` that declares only `_nouse`.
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

public class ChannelPirIntervalSet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/channels/pir/interval/config";
        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {
            /**
             * Entries are sent in list order and duplicates are not filtered, so two entries with
             * the same `channelId` are both sent.
             */
            public List<ChannelsElement> channels;

            public Content() {
                channels = new ArrayList<ChannelsElement>();
            }

            public static class ChannelsElement {
                public int channelId;
                /**
                 * Both fields are primitives, so an entry left unset sends `channelId` 0 and
                 * `interval` 0 instead of omitting them. No range is checked here.
                 */
                public int interval;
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

    public ChannelPirIntervalSet() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String content = gson.toJson(data);
        return buildSaasApi("transfer.alarm.ChannelPirIntervalSet", content, "1427479");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
