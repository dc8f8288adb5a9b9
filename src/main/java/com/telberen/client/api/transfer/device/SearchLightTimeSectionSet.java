/*
 * Sends searchlight time schedules to a device. Callers fill data.content.channels with channel
 * ids and their begin/end/period rules, and build() serializes the whole tree with Gson.
 * Response.parseData maps the reply onto a placeholder ResponseData. The request tree uses the
 * same field names as the reply of SearchLightTimeSectionGet, so a schedule read there can be
 * copied field by field into this one.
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
 * 设置白光灯时间计划
 */
public class SearchLightTimeSectionSet extends SaasApiRequest {
    public RequestData data = new RequestData();

    public SearchLightTimeSectionSet() {
        
    }
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The trailing numeric string is the same one SearchLightTimeSectionGet passes; only the
        // API name and the body differ.
        return buildSaasApi("transfer.device.SearchLightTimeSectionSet", gson.toJson(data), "1421036");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/searchlight/timesection/config";
        public String deviceId;

        public Content content = new Content();

        public static class Content {
            public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

            public static class ChannelsElement {
                public int channelId;

                /**
                 * Each channel starts with an empty rule list. Leaving it empty puts "rules":[] in
                 * the JSON for that channel.
                 */
                public List<RulesElement> rules = new ArrayList<RulesElement>();

                public static class RulesElement {
                    public String beginTime; // HH:mm
                    public String endTime; // HH:mm
                    public String period; // 从0~6分别代表周一~周日, 举例: “145”代表周一,周四,周五
                }

            }
        }
    }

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
        public int _nouse;
    }

}
