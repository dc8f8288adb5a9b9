/*
 * Queries PIR radius settings per channel. Callers list channel numbers in
 * `data.content.channels`, `build()` serializes `data` with Gson for `buildSaasApi`, and
 * `parseData` maps the reply into `ChannelsElement` entries. Each entry has a `channelId`, a
 * `radius` and a `shapedEnable` list of enable/index pairs. Constructors at each level pre-create
 * their lists, so a reply missing a `channels` or `shapedEnable` key yields empty lists, not null.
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

public class ChannelPirRadiusGet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/channels/pir/query";
        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {
            /**
             * Channel numbers go out as a plain JSON array of integers, for example `[1,3]`.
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
            public int radius;
            public List<ShapedEnableElement> shapedEnable;

            public ChannelsElement() {
                shapedEnable = new ArrayList<ShapedEnableElement>();
            }

            public static class ShapedEnableElement {
                /**
                 * `enable` keeps the raw string from the reply. Nothing here converts it to a
                 * boolean.
                 */
                public String enable;
                public int index;
            }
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

    public ChannelPirRadiusGet() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String content = gson.toJson(data);
        // `build()` reads `data` at call time, so channels added afterwards are not in the
        // serialized content.
        return buildSaasApi("transfer.alarm.ChannelPirRadiusGet", content, "983011");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
