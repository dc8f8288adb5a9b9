/*
 * Fetches the platform list; each platform carries display settings and a short list of
 * recommended resources. build() serializes the _nouse-only RequestData to {"_nouse":0} and passes
 * it to buildSaasApi as sight.recommend.GetPlatList. Response.parseData then maps the whole reply
 * onto the nested ResponseData, PlatsElement and RecommendLimitElement classes in one Gson call.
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

/** 获取平台列表 */
public class GetPlatList extends SaasApiRequest {
    public static class RequestData {
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("sight.recommend.GetPlatList", gson.toJson(data), "1286929");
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
        public List<PlatsElement> plats = new ArrayList<>();

        public static class PlatsElement {
            public long platId; // 平台id
            public String name; // 平台名称
            public String platType; // 平台类型（discovery->发现平台）
            public String h5Url; // 跳转的h5的url（platType:discovery）
            public String platStyle; // 平台样式列表（1x2,1x4 ...）
            /**
             * Stays an empty list when the platform entry has no recommendLimit key, so iterating
             * needs no null check in that case.
             */
            public List<RecommendLimitElement> recommendLimit = new ArrayList<>();
            /**
             * Defaults to 0 when the reply omits the key, because Gson builds the object through
             * the no-argument constructor and keeps the initializer value.
             */
            public int moreFlag = 0; // 是否显示跳转至平台的图标

            public static class RecommendLimitElement {
                public String resourceId; // 推荐资源主键
                public String resourceType; // article:文章  video:视频  live:直播  audio:电台
                public String title; // 标题
                public String imgUrl; // 封面图
                public String riserImgUrl; // 电台图片
                public String resourceIntro; // 简介
                public String h5Url; // 跳转的h5的url（platType: discovery）
                /**
                 * These counts are long, so values beyond the int range deserialize without
                 * overflow.
                 */
                public long browseCount; // 浏览次数
                public long prizeCount; // 点赞次数
            }
        }
    }
}
