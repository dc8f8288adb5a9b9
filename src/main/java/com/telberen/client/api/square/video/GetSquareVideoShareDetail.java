/*
 * Loads the full detail of one shared square video together with a page of its comments. The
 * request names the video, the comment page number and size, and an access key. parseData maps the
 * reply in one pass into a flat set of video fields, a list of related channel entries and a list
 * of comments. Missing arrays yield empty lists, while missing strings and booleans fall back to
 * null and false.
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

public class GetSquareVideoShareDetail extends SaasApiRequest {
    public static class RequestData {
        public long shareVideoId;
        public int commentPageNo;
        /**
         * Both paging ints are always sent and default to 0 when left unset.
         */
        public int commentPageSize;
        public String accessKey;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("square.video.GetSquareVideoShareDetail", gson.toJson(data), "1191374");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        public static class ChannelsElement {
            public long shareVideoId;
            public String coverPicUrl;
            public String deviceId;
            public String title;
        }

        /**
         * Each channel carries its own shareVideoId as a long, the same type this request takes,
         * so it can be fed straight into a new detail request.
         */
        public List<ChannelsElement> channels = new ArrayList<>();
        public String coverPicUrl;
        public String createTime;
        public String deviceId;
        public long categoryId;
        public int commentCount;
        public String description;
        public boolean isComment;
        public int prizeCount;
        public boolean isCollected;
        public int browseCount;
        public String title;

        public static class CommentInfosElement {
            public long commentId;
            public String commentUserNickname;
            public String userHeadPic;
            public String commentCreateTime;
            public String content;
        }

        public List<CommentInfosElement> commentInfos = new ArrayList<>();
        public String shareUserNickName;
        public boolean isPrized;
        public int type;
        /**
         * other is kept as a raw string and is not parsed any further.
         */
        public String other;
        public long shareVideoId;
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
