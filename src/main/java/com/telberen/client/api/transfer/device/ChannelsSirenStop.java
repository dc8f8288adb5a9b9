/*
 * Stops the siren on selected channels via "transfer.device.ChannelsSirenStop". The request holds
 * deviceId, the fixed url "/device/channles/siren/stop" and content with only a list of integer
 * channels. The reply decodes into a placeholder ResponseData.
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

public class ChannelsSirenStop extends SaasApiRequest {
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
        // An untouched request still sends content {"channels":[]}, because the empty list is
        // serialized.
        return buildSaasApi("transfer.device.ChannelsSirenStop",gson.toJson(data),"1115801");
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
         * Placeholder; unknown reply keys are ignored.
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
                // A malformed reply is printed and data keeps its previous value.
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
     * Serialized as deviceId, url and content.
     */
    public static class RequestData{
        /**
         * 设备ID
         */
        public String deviceId;

        /**
         * 请求命令
         */
        public final String url = "/device/channles/siren/stop";

        /**
         * Pre-created so callers only fill the list.
         */
        public  Content content =new Content();
        public static class Content{
            /**
             * Channel indexes, written as JSON numbers in insertion order.
             */
            public List<Integer> channels=new ArrayList<Integer>();
        }
    }
}
