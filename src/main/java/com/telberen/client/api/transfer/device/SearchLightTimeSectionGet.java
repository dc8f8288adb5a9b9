/*
 * Fetches searchlight time schedules per channel. The caller lists channel ids in
 * data.content.channels, and build() serializes data to JSON. Response.parseData then maps the
 * reply into a list of channels, each with its own list of begin/end/period rules. An untouched
 * channels list is still sent, as an empty JSON array.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获得白光灯时间计划
 */
public class SearchLightTimeSectionGet extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        /**
         * Gson builds ResponseData through its no-argument constructor, so when the reply has no
         * channels key, the empty list from this initializer is kept. A reply holding an explicit
         * null replaces it with null.
         */
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

        public static class ChannelsElement {
            public int channelId;
            public List<RulesElement> rules = new ArrayList<RulesElement>();

            public static class RulesElement {
                public String beginTime; // HH:mm
                public String endTime; // HH:mm
                public String period; // 从0~6分别代表周一~周日, 举例: “145”代表周一,周四,周五
            }
        }
    }

    public static class RequestData {
        public final String url = "/device/searchlight/timesection/query";
        public String deviceId;

        public Content content = new Content();

        public static class Content {
            /**
             * Holds the channel ids to query. Gson writes them as a JSON array of numbers; for
             * example, adding 1 and 2 gives "channels":[1,2].
             */
            public List<Integer> channels = new ArrayList<Integer>();

        }
    }

    public SearchLightTimeSectionGet() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.device.SearchLightTimeSectionGet", gson.toJson(data), "1421036");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
