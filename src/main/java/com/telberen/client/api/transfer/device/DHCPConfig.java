/*
 * Writes a device's network settings via "transfer.device.DHCPConfig". build() serializes
 * deviceId, the fixed url "/device/netconfig/DHCP/config" and content with ipaddr, gateway,
 * netmask, dns and enable, all as strings. The reply decodes into a placeholder ResponseData.
 * DHCPQuery reads back the same five fields under the same third argument.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DHCPConfig extends SaasApiRequest {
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
        // Unset content fields are dropped, so sending only enable = "1" gives content
        // {"enable":"1"}.
        return buildSaasApi("transfer.device.DHCPConfig",gson.toJson(data),"1367338");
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
         * Placeholder; any reply object parses.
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
                // A parse failure is printed and data keeps its earlier value.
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
     * Serialized as deviceId, url and the nested content.
     */
    public static class RequestData{
        /**
         * 设备ID
         */
        public String deviceId;

        /**
         * 请求命令
         */
        public final String url = "/device/netconfig/DHCP/config";

        /**
         * 请求内容
         */
        public  Content content =new Content();
        /**
         * All values are strings, enable included, so "0" or "1" goes out quoted.
         */
        public static class Content{
            /**
             * IP地址
             */
            public String ipaddr;

            /**
             * 网关
             */
            public String gateway;

            /**
             * 子网掩码
             */
            public String netmask;

            /**
             * 首选DNS
             */
            public String dns;

            /**
             * 使能[0 or 1]. 0 关闭,1 开启
             */
            public String enable;
        }
    }
}
