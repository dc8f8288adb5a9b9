/*
 * Writes the local recording schedule for a device: for each channel, a list of rules giving a
 * period and a begin and end time. build() serializes data with Gson, fixed url included, and
 * passes it with the method name and a numeric string to buildSaasApi. createResponse() returns a
 * Response that maps the reply onto a placeholder ResponseData.
 */
package com.telberen.client.api.transfer.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LocalRecordPlanSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public final String url = "/device/local/record/plan/config";

        public String deviceId; //数字型
        public Content content = new Content();

        public static class Content {
            /**
             * An empty list is sent as [] rather than left out.
             */
            public List<ChannelsElement> channels = new ArrayList<>();

            public static class ChannelsElement {
                public int channelId; //视频源通道号,数字型;
                /**
                 * Rule fields are Strings passed through unchanged. No format is checked before
                 * sending, and Gson drops any that are null.
                 */
                public List<RulesElement> rules = new ArrayList<>();

                public static class RulesElement {
                    public String period;
                    public String beginTime;
                    public String endTime;
                }
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.record.LocalRecordPlanSet", gson.toJson(data), "1001535");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
