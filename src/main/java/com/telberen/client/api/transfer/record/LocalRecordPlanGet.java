/*
 * Reads the local recording schedule of a device for chosen channels. The caller lists channel
 * numbers in content.channels, and build() serializes data with Gson, fixed url included, and
 * hands it to buildSaasApi. The Response from createResponse() maps the reply into channels, each
 * with a list of rules holding a period and a begin and end time.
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

public class LocalRecordPlanGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public final String url = "/device/local/record/plan/query";

        public String deviceId; //数字型
        public Content content = new Content();

        public static class Content {
            public List<Integer> channels = new ArrayList<>();
        }
    }

    public static class ResponseData {
        public List<ChannelsElement> channels = new ArrayList<>();

        public static class ChannelsElement {
            public int channelId; //视频源通道号,数字型;
            /**
             * Defaults to an empty list, so a channel whose reply has no rules key still gives an
             * empty list rather than null.
             */
            public List<RulesElement> rules = new ArrayList<>();

            public static class RulesElement {
                public String period;
                public String beginTime;
                public String endTime;
            }
        }
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.record.LocalRecordPlanGet", gson.toJson(data), "992758");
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
                // A parse failure only prints the trace, and data then stays null.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
