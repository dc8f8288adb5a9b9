/*
 * Asks the service for the content of an H5 page at a given url and returns it as a string.
 * build() serializes RequestData. A null url is dropped by Gson, which gives {} as the body.
 * Response.parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.sight.recommend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 获取h5联网链接内容 */
public class HtmlPageContentGet extends SaasApiRequest {
    public static class RequestData {
        public String url; // url
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi(
                "sight.recommend.HtmlPageContentGet", gson.toJson(data), "1118550");
    }

    @Override
    public TelberenResponse

    createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(final JSONObject responseJson) {

            Gson gson = new Gson();
            try {
                data = gson.fromJson(responseJson.toString(), ResponseData.class);
            } catch (JsonParseException e ) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * Holds the HTML as one string; it is null when the reply lacks a content key.
         */
        public String content; // html内容
    }
}
