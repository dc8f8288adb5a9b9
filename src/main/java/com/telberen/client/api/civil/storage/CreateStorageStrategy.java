/*
 * Sends a device ID, a channel ID and an order strategy ID to civil.storage.CreateStorageStrategy.
 * build() serializes the request object with Gson, passes it to buildCivilApi and returns that
 * call's boolean result. createResponse() supplies the Response that parses the reply into a
 * ResponseData holding only _nouse.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class CreateStorageStrategy extends CivilApiRequest {
    //请求参数定义
    public static class RequestData{
        public String deviceId; // 设备ID
        public String channelId; // 通道ID
        /**
         * strategyId is a primitive long, so it is always serialized, and it goes out as 0 if the
         * caller never sets it.
         */
        public long strategyId; // 订单策略ID
    }

    public static class ResponseData{
        public int _nouse;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jObj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    //参数实例化
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.storage.CreateStorageStrategy",gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
