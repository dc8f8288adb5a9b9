/*
 * Queries siren and light status for a list of channels via
 * "transfer.device.ChannelsSirenLightsStatusQuery". The request holds deviceId, the fixed url
 * "/device/channels/siren/query" and content with clientLocalTime and a list of integer channels.
 * The reply decodes into ResponseData: clientLocalTime plus one ChannelsElement per channel,
 * giving channelId, time, searchLight and whiteLight. It shares its third argument with
 * ChannelsSirenStart and ChannelsSirenStop.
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

public class ChannelsSirenLightsStatusQuery extends SaasApiRequest {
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
        // Channels go out as integers, so adding 1 and 2 sends "channels":[1,2]. The reply
        // identifies channels by the string channelId.
        return buildSaasApi("transfer.device.ChannelsSirenLightsStatusQuery",gson.toJson(data),"1115801");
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
         * clientLocalTime :
         * channels : [{"searchLight":"off","whiteLight":"off","time":20,"channelId":""}]
         */


        public String clientLocalTime;
        /**
         * Starts empty and stays empty if the reply has no "channels" key; entries follow the
         * reply's order.
         */
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

/**
 * One channel's status. time is an int, so it reads 0 when the reply omits it.
 */
public static class ChannelsElement {
    /**
     * 通道id
     */
    public String channelId;

    /**
     * 0越短  鸣笛声越密
     */
    public int time;

    /**
     * 搜寻灯状态 off ，on
     */
    public String searchLight;
    /**
     * 白光灯状态 off ，on
     */
    public String whiteLight;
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
        public final String url = "/device/channels/siren/query";

        /**
         * Created eagerly so callers can add channels straight away.
         */
        public  Content content =new Content();
        public static class Content{
            /**
             * 客户端当前时间戳
             */
            public String clientLocalTime;
            /**
             * Boxed Integers; Gson writes each as a JSON number in list order.
             */
            public List<Integer> channels=new ArrayList<Integer>();
        }
    }
}
