/*
 * Fetches one page of a platform's resources together with the platform's name. Callers set
 * platId, start and count, which Gson writes as numbers (0 when unset) into the JSON that build()
 * passes to buildSaasApi as sight.recommend.GetResourceByPlat. Response.parseData maps the reply
 * onto ResponseData and its ResourcesElement list in one Gson call.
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

/** 获取平台下资源列表接口 */
public class GetResourceByPlat extends SaasApiRequest {
    public static class RequestData {
        public long platId; // 平台id
        /**
         * start is a long and count an int; both are sent as they are, with no range check in this
         * class.
         */
        public long start; // 开始
        public int count; // 页数
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi(
                "sight.recommend.GetResourceByPlat", gson.toJson(data), "1279101");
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
        public String name; // 平台名字
        /**
         * Stays an empty list, not null, when the reply has no resources key.
         */
        public List<ResourcesElement> resources = new ArrayList<>();

        // 平台资源列表  分页
        public static class ResourcesElement {
            public String resourceId; // 资源id
            /**
             * Chooses which of contentUrl, videoUrl or audioUrl is meaningful, as with
             * GetResourceById.
             */
            public String resourceType;
            public String title; // 标题
            public String imgUrl; // 封面图
            public String riserImgUrl; // 电台图片
            public String resourceIntro; // 简介
            public long browseCount; // 浏览总数
            public String contentUrl; // 正文地址（resourceType：article）
            public String videoUrl; // 视频（resourceType： video）
            public String audioUrl; // 音频（resourceType ：audio，live）
            public long prizeCount; // 点赞总数
            public int prizeStatus; // 当前登录用户是否点赞  0：未赞  1：已赞
        }
    }
}
