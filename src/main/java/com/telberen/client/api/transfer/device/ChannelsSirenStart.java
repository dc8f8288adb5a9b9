/*
 * Starts the siren on selected channels via "transfer.device.ChannelsSirenStart". build()
 * serializes deviceId, the fixed url "/device/channles/siren/start" and content with a channel
 * list and clientLocalTime. The reply decodes into ResponseData: clientLocalTime plus one
 * ChannelsElement per channel, giving its channelId and time in seconds.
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

public class ChannelsSirenStart extends SaasApiRequest {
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
        // With channels 1 and 2 and no clientLocalTime, content is {"channels":[1,2]}, because the
        // null time string is dropped.
        return buildSaasApi("transfer.device.ChannelsSirenStart",gson.toJson(data),"1115801");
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
         * clientLocalTime : =
         * channels : [{"channelId":"","time":0}]
         */
        public String clientLocalTime;
        /**
         * Starts empty and is replaced by the reply's array when the reply has a "channels" key.
         */
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

/**
 * time is an int and reads 0 when the reply leaves it out.
 */
public static class ChannelsElement {
    /**
     * 通道id
     */
    public String channelId;
    /**
     * 持续时长(uint：s)
     */
    public int time;
}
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
     * Request side; url is final and always sent.
     */
    public static class RequestData{
        /**
         * 设备ID
         */
        public String deviceId;

        /**
         * 请求命令
         */
        public final String url = "/device/channles/siren/start";

        /**
         * Pre-created so channels can be added without a null check.
         */
        public  Content content =new Content();
        public static class Content{
            /**
             * Integer channel indexes, sent as a JSON number array in the order added.
             */
            public List<Integer> channels=new ArrayList<Integer>();
            /**
             * 客户端当前时间戳
             */
            public String clientLocalTime;

        }
    }
}
