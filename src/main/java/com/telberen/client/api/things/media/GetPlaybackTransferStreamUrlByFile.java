/*
 * Requests a playback stream address for a recorded file through the SaaS API. The caller names
 * the device, the channel and the recordId, along with encrypt, owner, viewer and type strings.
 * build serializes these with Gson under "things.media.GetPlaybackTransferStreamUrlByFile", and
 * the reply gives two address strings, resource and tls_resource.
 */
package com.telberen.client.api.things.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetPlaybackTransferStreamUrlByFile extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();

        // Only non-null fields are written; for example, setting just deviceId and recordId yields
        // a body with exactly those two keys.
        return buildSaasApi("things.media.GetPlaybackTransferStreamUrlByFile", gson.toJson(data), "1338451");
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
                // Either address can be null if its key is absent, and data itself is null if
                // parsing throws.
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
        public String owner;
        public String ownerType;
        public String recordId;
        public String type;
        public String viewer;
    }
}
