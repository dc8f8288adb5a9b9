/*
 * Issues the device.live.AddPublicLive call with a nested request body and reads back a list of
 * streams. build() serializes data with Gson for buildSaasApi, and the Response from
 * createResponse() fills ResponseData in parseData. Fill in the body before calling build(), which
 * snapshots it as JSON.
 */
package com.telberen.client.api.device.live;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddPublicLive extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.live.AddPublicLive", gson.toJson(data), "1548641");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {


        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();;
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A malformed reply is only printed. On a fresh Response, data then stays null
                // rather than holding a partial result.
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String page;
        /**
         * Starts as an empty list, so if the reply has no streams key, a caller looping over it
         * sees zero elements instead of null.
         */
        public List<StreamsElement> streams  = new ArrayList<>();
        public String token;

        public static class StreamsElement {
            public String coverUrl;
            public String url;
            public String urlHttps;
            public int streamId;
        }
    }

    public static class RequestData {
        public String beginTime;
        public String endTime;
        public int coverUpdate;
        /**
         * Source and its three parts are created up front, so callers can set fields such as
         * data.source.device.deviceId without null checks. With nothing set they are still
         * serialized, for example as "source":{"device":{"streamId":0},"stream":{},"record":{}}.
         */
        public Source source = new Source();
        public String pid;
        public String type;
        public String mode;
        public long ownerId;

        public static class Source {
            public Device device = new Device();
            public Stream stream = new Stream();
            public Record record = new Record();

            public static class Device {
                public int streamId;
                public String channelId;
                public String deviceId;
            }

            public static class Stream {
                public String url;
            }

            public static class Record {
                public String channelId;
                public String begin;
                public String type;
                public String deviceId;
                public String end;
            }
        }
    }
}
