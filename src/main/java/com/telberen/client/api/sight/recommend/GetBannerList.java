/*
 * Fetches the home-page banner list. The request carries no real parameter: RequestData holds only
 * _nouse, which Gson still writes because it is a primitive, so the body sent is {"_nouse":0}.
 * build() passes that JSON to buildSaasApi as sight.recommend.GetBannerList, and
 * Response.parseData maps the reply onto ResponseData with Gson.
 */
package com.telberen.client.api.sight.recommend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 获取首页banner列表 */
public class GetBannerList extends SaasApiRequest {
    public static class RequestData {
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi(
                "sight.recommend.GetBannerList", gson.toJson(data), "1101020");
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
                // Keys in the reply that match no field are ignored. A missing banners key keeps
                // the empty list created by the field initializer.
                data = gson.fromJson(responseJson.toString(), ResponseData.class);
            } catch (JsonParseException e ) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<BannersElement> banners = new ArrayList<>();

        public static class BannersElement {
            public long bannerId; // banner id
            public String title; // 标题
            public String imgUrl; // 图片地址
            public String contentUrl; // 内容地址
        }
    }
}
