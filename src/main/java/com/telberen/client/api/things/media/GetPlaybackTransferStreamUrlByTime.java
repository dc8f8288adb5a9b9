/*
 * Requests a playback stream address for a time range through the SaaS API, returning the same
 * resource and tls_resource pair as the file-based request. The range is given as startTime and
 * endTime strings, which are sent exactly as set, with no parsing or formatting here. build
 * serializes data with Gson under "things.media.GetPlaybackTransferStreamUrlByTime".
 */
package com.telberen.client.api.things.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetPlaybackTransferStreamUrlByTime extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();

        // The same literal third argument as the file-based playback request is passed, and null
        // fields such as an unset streamId are omitted.
        return buildSaasApi("things.media.GetPlaybackTransferStreamUrlByTime", gson.toJson(data), "1338451");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject raw_data) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is caught here, so a failed parse shows up only as a null
                // data.
                data = gson.fromJson(raw_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String resource;
        public String tls_resource;
    }

    public static class RequestData {
        public String channelId;
        public String deviceId;
        public String encrypt;
        public String type;
        public String viewer;
        public String owner;
        public String ownerType;
        public String streamId;
        public String startTime;
        public String endTime;
    }
}
