/*
 * Sends "transfer.device.AiDetectionConfig", which writes the AI detection settings for one device
 * channel. build() serializes data with Gson and passes it to buildSaasApi; data holds deviceId,
 * channelId, the fixed url "/device/ai/detection/config" and content. Content nests two objects,
 * sensitivity and region, each with a car and a human value, plus the mode and dejitter strings.
 * Response.parseData maps the reply onto a ResponseData that has only a placeholder field.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AiDetectionConfig extends SaasApiRequest {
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
        // Null fields are dropped but the nested objects always exist. So setting only
        // sensitivity.car = "low" yields content {"sensitivity":{"car":"low"},"region":{}}, with
        // mode and dejitter left out.
        return buildSaasApi("transfer.device.AiDetectionConfig",gson.toJson(data),"1354513");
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
         * Placeholder only; any reply parses because unknown keys are ignored.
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
                // A parse failure is printed and data keeps its previous value, null for a new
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

    public static class RequestData{
        /**
         * 设备ID
         */
        public String deviceId;

        /**
         * Sent next to deviceId at the top level, not inside content, and left out when null.
         */
        public String channelId;

        /**
         * 请求命令
         */
        public final String url = "/device/ai/detection/config";

        public static class Content{

            /**
             * sensitivity :
             * car : low
             * human : low
             */
            public Sensitivity sensitivity=new Sensitivity();

            /**
             * sensitivity is created eagerly, so callers can assign car and human straight away
             * without a null check.
             */
            public static class Sensitivity {
                /**
                 * No-argument constructor that does nothing; both fields start null.
                 */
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
             * Created eagerly like sensitivity; if left untouched it is sent as an empty object
             * {}.
             */
            public Region region=new Region();
            public static class Region {

                /**
                 * Does nothing; car and human start null and are left out of the JSON until set.
                 */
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
         * 请求内容
         */
        public  Content content =new Content();

    }
}
