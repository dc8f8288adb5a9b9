/*
 * Reports a shared square video, sending its id, an int report type and a free-text remark. The
 * reply has no payload of interest: ResponseData holds a single int that stays 0 unless the reply
 * sets it.
 */
package com.telberen.client.api.square.video;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ReportSquareVideo extends SaasApiRequest {
    public static class RequestData {
        public long shareVideoId;
        public int reportType;
        /**
         * remark is omitted from the body when null, while the id and reportType are always sent.
         */
        public String remark;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("square.video.ReportSquareVideo", gson.toJson(data), "955325");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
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
