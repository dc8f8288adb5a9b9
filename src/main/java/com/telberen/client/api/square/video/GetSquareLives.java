/*
 * Fetches square live entries, sending only a count. parseData maps the reply into a list of
 * lives, each with a name, prize and browse counts, device id, cover picture, play URL and type.
 * The reply also carries one morePageUrl string for the whole set.
 */
package com.telberen.client.api.square.video;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetSquareLives extends SaasApiRequest {
    public static class RequestData {
        /**
         * Unlike the banner and choice requests, this one sends no access key; count defaults to 0
         * if not set.
         */
        public int count;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("square.video.GetSquareLives", gson.toJson(data), "1274915");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        public static class LivesElement {
            public String liveName;
            public int prizeCount;
            public String deviceId;
            public int browseCount;
            public String coverPicUrl;
            public String playUrl;
            public int type;
        }

        public List<LivesElement> lives = new ArrayList<>();
        /**
         * A reply without morePageUrl leaves it null, while lives stays an empty list.
         */
        public String morePageUrl;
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
