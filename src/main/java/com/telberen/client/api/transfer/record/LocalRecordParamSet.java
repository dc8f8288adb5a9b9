/*
 * Writes local recording stream settings for a device, with one entry per channel choosing main or
 * sub stream. build() serializes data with Gson, fixed url included, and passes it to
 * buildSaasApi. Response maps the reply onto a ResponseData that holds only a placeholder int.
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

public class LocalRecordParamSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public final String url = "/device/local/record/media/config";

        public String deviceId; //数字型
        public Content content = new Content();

        public static class Content {
            public List<ChannelsElement> channels = new ArrayList<>();

            public static class ChannelsElement {
                public int channelId; //视频源通道号,数字型;
                /**
                 * Kept as a String, so it is sent as a JSON string such as "0" or "1", not a
                 * number. An unset value is omitted.
                 */
                public String streamType; //数字型。0：主码流；1：子码流；
            }
        }
    }

    public static class ResponseData {
        /**
         * Stays 0 unless the reply has a matching key.
         */
        public int _nouse;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.record.LocalRecordParamSet", gson.toJson(data), "992758");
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
