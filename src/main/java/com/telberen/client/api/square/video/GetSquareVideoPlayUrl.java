/*
 * Asks for a playable address for one shared square video. The caller fills the video id, token,
 * access key and the play, stream and client type strings, and build() serializes them. parseData
 * reads back a play URL, a picture URL, and the width and height.
 */
package com.telberen.client.api.square.video;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetSquareVideoPlayUrl extends SaasApiRequest {
    public static class RequestData {
        public long shareVideoId;
        public String token;
        public String accessKey;
        /**
         * The three type fields are free strings, and Gson leaves any unset ones out of the JSON.
         */
        public String playType;
        public String streamType;
        public String clientType;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("square.video.GetSquareVideoPlayUrl", gson.toJson(data), "1394662");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public String playUrl;
        public String picUrl;
        public String width;
        /**
         * Width and height come back as strings and need parsing before they are used in layout
         * arithmetic.
         */
        public String height;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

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
