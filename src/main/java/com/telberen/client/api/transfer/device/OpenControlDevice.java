/*
 * Sends a content string, a type, and a device name and password through a device channel at
 * /device/transfer/channel, then reads back a content string. Here channelId sits at the top level
 * of the body beside deviceId, while Content nests the payload fields.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class OpenControlDevice extends SaasApiRequest {

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject oSrv) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(oSrv.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public static class Content {
            /**
             * The nested Content has a field also named content, so in the JSON this value sits at
             * content.content.
             */
            public String content;
            public String type;
            public String devName;
            public String devPassword;
        }

        public final String url = "/device/transfer/channel";
        public Content content = new Content();
        public String deviceId;
        public String channelId;
    }

    public static class ResponseData {
        public String content;
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Both ids are Strings, so either one left null is missing from the JSON entirely rather
        // than sent as an empty value.
        return buildSaasApi("transfer.device.OpenControlDevice", gson.toJson(data), "1405863");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
