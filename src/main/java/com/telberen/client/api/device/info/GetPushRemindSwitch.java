/*
 * Sends "device.info.GetPushRemindSwitch" for a device and a channel, and reads back whether the
 * switch is on. data goes through Gson into buildSaasApi, and the reply is mapped onto
 * ResponseData.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetPushRemindSwitch extends SaasApiRequest {

    /**
     * 请求数据
     */
    public RequestData data = new RequestData();

    /**
     * Under Gson's default settings a null channelId is dropped from the JSON, so the request then
     * names only the device.
     */
    public static class RequestData {
        /**
         * 设备ID
         */
        public String deviceId;
        /**
         * 通道ID
         */
        public String channelId;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.info.GetPushRemindSwitch", gson.toJson(data), "876649");
    }

    /**
     * 响应
     */
    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();

            try {
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException exception) {
                exception.printStackTrace();
            }
        }
    }


    /**
     * This field alone cannot tell a missing value from off, because an absent enable stays false.
     * A parse error leaves data null on a fresh Response.
     */
    public static class ResponseData {
        /**
         * 开关状态
         */
        public boolean enable;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
