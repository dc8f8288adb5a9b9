/*
 * Asks the service to raise the browse count of one resource and reads back the resulting count.
 * build() sends {"resourceId":N} through buildSaasApi as sight.recommend.UpdateBrowseCount, and
 * Response.parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.sight.recommend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 累加浏览次数 */
public class UpdateBrowseCount extends SaasApiRequest {
    public static class RequestData {
        public long resourceId; // 资源id
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi(
                "sight.recommend.UpdateBrowseCount", gson.toJson(data), "1101020");
    }

    @Override
    public TelberenResponse createResponse() {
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
         * Zero when the reply omits the key, which cannot be told apart from a real count of zero.
         * If parsing fails, data itself stays null.
         */
        public long browseCount; // 浏览次数
    }
}
