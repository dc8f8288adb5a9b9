/*
 * Pages through the comments on one shared square video. The caller sets the video id, access key,
 * page number and page size, and build() serializes them. parseData reads back a comment count and
 * a list of comments, each with an id, text, author nickname, head picture and creation time.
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

public class GetSquareComments extends SaasApiRequest {
    public static class RequestData {
        public String accessKey;
        public long shareVideoId;
        /**
         * Both paging ints default to 0 and are always sent, so set them before calling build().
         */
        public int commentPageNo;
        public int commentPageSize;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("square.video.GetSquareComments", gson.toJson(data), "1191374");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int commentCount;

        public static class CommentInfosElement {
            public long commentId;
            public String content;
            public String commentUserNickname;
            public String userHeadPic;
            /**
             * The creation time stays a string, exactly as the server sent it.
             */
            public String commentCreateTime;
        }

        public List<CommentInfosElement> commentInfos = new ArrayList<>();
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
