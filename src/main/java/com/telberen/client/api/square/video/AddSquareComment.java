/*
 * Posts a comment on a shared square video through the SaaS API path and reads back the poster's
 * head picture and nickname. build() serializes the filled data into the body, along with the API
 * name and a fixed third argument. createResponse() supplies the Response whose parseData maps the
 * reply JSON onto ResponseData.
 */
package com.telberen.client.api.square.video;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AddSquareComment extends SaasApiRequest {
    public static class RequestData {
        public long shareVideoId;
        public String content;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        // data is turned into a string at this point, so changes made to data after build() are
        // not sent.
        return buildSaasApi("square.video.AddSquareComment", gson.toJson(data), "1017252");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public String userHeadPic;
        public String userNickName;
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
