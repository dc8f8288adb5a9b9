/*
 * Queries alarm-input ability per channel. RequestData carries a fixed url, the deviceId and a
 * channel list in content, and build turns these into JSON for buildSaasApi. createResponse
 * supplies the Response, which parses the reply into one ChannelsElement per returned channel.
 */
package com.telberen.client.api.transfer.ability;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlarmInAbilityGet extends SaasApiRequest {

    public AlarmInAbilityGet() { data = new RequestData(); }

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.ability.AlarmInAbilityGet", gson.toJson(data), "980419");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }


    public RequestData data;

    public static class RequestData {
        /**
         * Gson serializes final instance fields too, so this url goes into every request body
         * alongside deviceId and content.
         */
        public final String url = "/device/alarmIn/ability/query";
        public String deviceId;
        public Content content = new Content();

        public static class Content {
            /**
             * An empty channels list is still sent, as "channels":[].
             */
            public List<Integer> channels = new ArrayList<Integer>();
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

        public static class ChannelsElement {
            public int channelId;
            public String enable;
        }
    }
}
