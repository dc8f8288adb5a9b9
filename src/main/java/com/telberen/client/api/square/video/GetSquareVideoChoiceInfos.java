/*
 * Fetches shared videos grouped by category, sending an access key and a count. The reply is two
 * levels deep: a list of category groups, each holding a category name, a category id and its own
 * list of video entries. Each entry carries ids, counters, a collected flag, cover picture,
 * description, title and type. build() serializes the request, and parseData maps the whole tree
 * in one Gson call.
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

public class GetSquareVideoChoiceInfos extends SaasApiRequest {
    public static class RequestData {
        public String accessKey;
        public int count;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("square.video.GetSquareVideoChoiceInfos", gson.toJson(data), "1191374");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        public static class ShareVideoInfosElement {
            public String categoryName;
            /**
             * categoryId is an int here, while the category list and share-list requests use long,
             * so widen it when passing it on.
             */
            public int categoryId;

            public static class VideoInfosElement {
                public int prizeCount;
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
             * Each group's list starts empty, so a group without a videoInfos key still gives an
             * empty list.
             */
            public List<VideoInfosElement> videoInfos = new ArrayList<>();
        }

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
