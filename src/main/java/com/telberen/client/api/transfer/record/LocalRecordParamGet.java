/*
 * Queries the local recording stream settings of a device for a list of channels. The caller puts
 * channel numbers in content.channels, and build() serializes data with Gson, fixed url included,
 * and passes it to buildSaasApi. The Response from createResponse() maps the reply onto a
 * per-channel list of channel number and stream type.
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

public class LocalRecordParamGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public final String url = "/device/local/record/media/query";

        public String deviceId; //数字型
        public Content content = new Content();

        public static class Content {
            /**
             * Starts empty and is sent as [] if the caller adds nothing.
             */
            public List<Integer> channels = new ArrayList<>();
        }
    }

    public static class ResponseData {
        public List<ChannelsElement> channels = new ArrayList<>();

        public static class ChannelsElement {
            public int channelId; //视频源通道编号,数字型;
            public String streamType; //数字型。0：主码流；1：子码流；
        }
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.record.LocalRecordParamGet", gson.toJson(data), "992758");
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
                // If parsing fails, the trace is printed and data stays null, so callers must
                // check it before reading channels.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
