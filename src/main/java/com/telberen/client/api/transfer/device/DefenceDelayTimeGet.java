/*
 * Reads the arming delay via "transfer.device.DefenceDelayTimeGet". The request carries deviceId
 * and the fixed url "/device/defence/delay/time/query". The reply's data decodes into
 * ResponseData, whose time field is a string. It shares its third argument with the alarm time
 * requests and DefenceDelayTimeSet.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DefenceDelayTimeGet extends SaasApiRequest {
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
        // With no content, the JSON is {"deviceId":...,"url":...}.
        return buildSaasApi("transfer.device.DefenceDelayTimeGet",gson.toJson(data),"1075774");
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
         * 布防延时时长[0-60](s)
         */
        public String time;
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
                // time stays null when the reply has no "time" key. A parse failure is printed and
                // data keeps its old value.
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
     * Request side; url is final.
     */
    public static class RequestData{
        /**
         * 设备ID
         */
        public String deviceId;

        /**
         * 请求命令
         */
        public final String url = "/device/defence/delay/time/query";

    }
}
