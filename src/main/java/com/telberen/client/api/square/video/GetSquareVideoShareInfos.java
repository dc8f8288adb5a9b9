/*
 * Pages through shared square videos, sending a category id, a title key, paging values and an
 * access key. build() serializes these fields, and parseData returns a shareVideoTotalCount int
 * plus a list of video entries. Each entry carries ids, counters, a collected flag, cover picture,
 * description, title and type.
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

public class GetSquareVideoShareInfos extends SaasApiRequest {
    public static class RequestData {
        public long categoryId;
        /**
         * titleKey is a String, so leaving it null drops it from the body. categoryId, pageNo and
         * pageCount are primitives, so they are always sent, as 0 when unset.
         */
        public String titleKey;
        public int pageNo;
        public int pageCount;
        public String accessKey;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("square.video.GetSquareVideoShareInfos", gson.toJson(data), "1191374");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int shareVideoTotalCount;

        public static class ShareVideoInfosElement {
            public int prizeCount;
            public long categoryId;
            public String deviceId;
            public long shareVideoId;
            public boolean isCollected;
            public int browseCount;
            public String coverPicUrl;
            public int commentCount;
            public String description;
            public String title;
            public int type;
        }

        /**
         * Starts empty, so a reply that lacks the array still gives an empty list.
         */
        public List<ShareVideoInfosElement> shareVideoInfos = new ArrayList<>();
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
