/*
 * Writes the alarm duration via "transfer.device.AlarmContinueTimeSet" and is the setter paired
 * with AlarmContinueTimeGet. The caller fills data.deviceId and data.content.time before build().
 * build() serializes these with the fixed url "/device/alarm/continu/time/config". The reply
 * carries nothing used: it parses into a placeholder ResponseData.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AlarmContinueTimeSet extends SaasApiRequest {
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
        // content.time is a String, so a duration of 30 seconds is sent as {"time":"30"}, not as a
        // number. If time is unset, content goes as {}.
        return buildSaasApi("transfer.device.AlarmContinueTimeSet",gson.toJson(data),"1075774");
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
         * Placeholder only; unknown reply keys are ignored.
         */
        public int _nouse;//内部使用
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
                // A parse failure is printed and data keeps its old value.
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
     * Serialized as deviceId, url and the nested content object, in that field order.
     */
    public static class RequestData{
        /**
         * 设备ID
         */
        public String deviceId;

        /**
         * 请求命令
         */
        public final String url = "/device/alarm/continu/time/config";

        /**
         * 请求内容
         */
        public  Content content =new Content();
        /**
         * Holds the single time string written into content.
         */
        public static class Content{
        
            /**
             * 持续报警时长(s)
             */
            public String time;
        }
    }
}
