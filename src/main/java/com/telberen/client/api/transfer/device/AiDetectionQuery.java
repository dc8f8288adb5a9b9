/*
 * Queries the AI detection settings of a device channel via "transfer.device.AiDetectionQuery".
 * build() serializes deviceId, channelId, the fixed url "/device/ai/detection/query" and a content
 * block of three string lists. parseData decodes the reply's data into ResponseData. ResponseData
 * has the same shape as the config request's content: sensitivity and region objects with car and
 * human values, plus mode and dejitter.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AiDetectionQuery extends SaasApiRequest {
    /**
     * 接收响应包数据
     */
    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 构建请求包
     *
     * @return true表示构建成功，false表示构建失败
     */
    @Override
    public boolean build() {

        Gson gson = new Gson();
        // The three lists start empty, and Gson writes empty lists as []. An untouched request
        // therefore sends content {"sensitivity":[],"region":[],"args":[]}.
        return buildSaasApi("transfer.device.AiDetectionQuery",gson.toJson(data),"1354585");
    }

    /**
     * 请求包数据
     */
    public RequestData data = new RequestData();

    /**
     * 请求响应消息体
     */
    public static class ResponseData {
        /**
         * sensitivity :
         * car : low
         * human : low
         */
        public Sensitivity sensitivity=new Sensitivity();

        /**
         * Gson builds ResponseData through its no-argument constructor, so the pre-created
         * sensitivity survives a reply without a "sensitivity" key and then has null car and
         * human.
         */
        public static class Sensitivity {
            public Sensitivity() {
            }

            /**
             * 灵敏度[low, middle, high]
             */
            public String car;

            /**
             * 灵敏度[low, middle, high]
             */
            public String human;
        }


        /**
         * Pre-created for the same reason as sensitivity: a reply that omits "region" leaves this
         * object in place instead of null.
         */
        public Region region=new Region();
        public static class Region {

            public Region() {
            }

            /**
             * 区域[left, right, all]
             */
            public String car;

            /**
             * 区域[left, right, all]
             */
            public String human;
        }

        /**
         * 开关[on, off]. on开启, off关闭
         */
        public String mode;
        /**
         * 去抖动[0-100]
         */
        public String dejitter;

    }

    /**
     * 应答包
     */
    public static class Response extends SaasApiResponse{
        /**
         * 接收解析了统一消息头，协议相关数据
         *
         * @param responseData saas消息的data部分，可以直接使用此data创建gson对象，对响应包解析
         */
        @Override
        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();
            try {
                // A malformed reply is printed and data keeps its earlier value, null on a fresh
                // Response.
                data = gson.fromJson(responseData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * 应答包数据
         */
        public ResponseData data;
    }

    /**
     * deviceId and channelId sit at the top level beside url; content holds only the lists.
     */
    public static class RequestData{
        /**
         * 设备ID
         */
        public String deviceId;

        public String channelId;

        /**
         * 请求命令
         */
        public final String url = "/device/ai/detection/query";

        /**
         * Each list is sent as a JSON array of strings in the order added, and duplicates are kept
         * as added.
         */
        public static class Content{
            public List<String>  sensitivity=new ArrayList<>();
            public List<String>  region=new ArrayList<>();
            public List<String> args=new ArrayList<>();
        }

        /**
         * 请求内容
         */
        public  Content content =new Content();

    }
}
