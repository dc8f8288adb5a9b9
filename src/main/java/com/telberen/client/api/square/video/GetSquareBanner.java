/*
 * Requests square banners, sending an access key and a count. It reads back each banner's cover
 * picture, device id, banner id, type and title. build() serializes the two request fields into
 * the SaaS call, and parseData maps the reply's banners array into a list of BannersElement.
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

public class GetSquareBanner extends SaasApiRequest {
    public static class RequestData {
        public String accessKey;
        /**
         * count is an int, so leaving it unset sends 0 rather than omitting the key, whereas a
         * null accessKey is dropped by Gson.
         */
        public int count;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("square.video.GetSquareBanner", gson.toJson(data), "1191374");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        public static class BannersElement {
            public String coverPicUrl;
            public String deviceId;
            public long bannerId;
            public int type;
            public String title;
        }

        /**
         * Starts empty, so a reply with no banners key still yields an empty list rather than
         * null.
         */
        public List<BannersElement> banners = new ArrayList<>();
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
