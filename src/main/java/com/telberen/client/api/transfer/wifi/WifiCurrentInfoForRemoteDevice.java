/*
 * Reads the current wifi state, channel by channel, of a device reached through deviceId, for the
 * channel ids listed in content.channels. build serializes data with Gson for buildSaasApi, and
 * the Response from createResponse decodes one ChannelsElement per reported channel.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WifiCurrentInfoForRemoteDevice extends SaasApiRequest {
    public static class Response extends SaasApiResponse {
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        public ResponseData data;
    }

    public static class ResponseData {
        public static class ChannelsElement {
            public int channelId;
            public boolean linkEnable;
            public String SSID;
            public int intensity;
            public String sigStrength;
        }

        /**
         * Gson builds ResponseData through its no-arg constructor, so a reply without channels
         * leaves this list empty rather than null.
         */
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
    }

    public static class RequestData {
        public final String url = "/device/access/device/wifi/current";
        public String deviceId;

        public static class Content {
            /**
             * An empty list is non-null, so it is serialized as [] rather than omitted; adding ids
             * 1 and 2 sends [1,2].
             */
            public List<Integer> channels = new ArrayList<Integer>();
        }

        public Content content = new Content();
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();

        return buildSaasApi("transfer.wifi.WifiCurrentInfoForRemoteDevice", gson.toJson(data), "982674");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
