/*
 * Writes alarm-input ability settings. The caller adds ChannelsElement entries to
 * data.content.channels, and build serializes the fixed url, deviceId and content to JSON for
 * buildSaasApi. The Response from createResponse parses the reply.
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

public class AlarmInAbilitySet extends SaasApiRequest {

    public AlarmInAbilitySet() { data = new RequestData(); }

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.ability.AlarmInAbilitySet", gson.toJson(data), "996762");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }


    public RequestData data;

    public static class RequestData {
        public final String url = "/device/alarmIn/ability/config";
        public String deviceId;
        public Content content = new Content();

        public static class Content {
            public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

            public static class ChannelsElement {
                /**
                 * channelId is a primitive, so an element left unset is sent with channelId 0. A
                 * null enable is dropped from that element.
                 */
                public int channelId;
                public String enable;
            }
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        /**
         * Once parsing succeeds, data is a ResponseData even for an empty reply object. Only a
         * JsonParseException leaves it null, after the stack trace is printed.
         */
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
        public int _nouse;
    }
}
