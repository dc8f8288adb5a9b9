/*
 * Fetches one resource's details by its numeric id. build() serializes RequestData, so the body is
 * {"resourceId":N}. A resourceId left unset is sent as 0 rather than omitted, because it is a
 * primitive. Response.parseData maps the reply onto the flat ResponseData with Gson.
 */
package com.telberen.client.api.sight.recommend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 获取资源信息接口 */
public class GetResourceById extends SaasApiRequest {
    public static class RequestData {
        public long resourceId; // 资源id
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi(
                "sight.recommend.GetResourceById", gson.toJson(data), "1279101");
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
        public String title; // 标题
        public String imgUrl; // 封面图
        public String riserImgUrl; // 电台图片
        public String resourceIntro; // 简介
        public long browseCount; // 浏览总数
        public String contentUrl; // 正文地址（resourceType：article）
        /**
         * Selects which of contentUrl, videoUrl or audioUrl applies, per the comments on those
         * fields. The others may be null when the reply leaves them out.
         */
        public String resourceType;
        public String videoUrl; // 视频（resourceType： video）
        public String audioUrl; // 音频（resourceType ：audio，live）
        public long prizeCount; // 点赞总数
        /**
         * An absent key leaves 0, which reads as not liked.
         */
        public int prizeStatus; // 当前登录用户是否点赞  0：未赞  1：已赞
    }
}
