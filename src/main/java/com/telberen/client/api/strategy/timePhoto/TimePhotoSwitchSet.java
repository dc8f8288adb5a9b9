/*
 * Sends the request that turns time-lapse on or off for one device channel. The caller fills
 * deviceId, channelId and switchStatus in data. build() serializes data with Gson and passes it to
 * buildSaasApi with the method name and a fixed code. createResponse() returns a Response whose
 * ResponseData carries only a placeholder.
 */
package com.telberen.client.api.strategy.timePhoto;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 延时摄影开关设置
 * 延时摄影开关设置
 */

public class TimePhotoSwitchSet extends SaasApiRequest
{

    public TimePhotoSwitchSet()
    {
    }


    /**
     * 构造api
     */
    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        // All three fields are read at this moment. A switchStatus left null is dropped from the
        // JSON entirely, so the body then carries only the two IDs.
        return buildSaasApi("strategy.timePhoto.TimePhotoSwitchSet",gson.toJson(data),"1066946");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new TimePhotoSwitchSet.Response();
    }

    /**
     * All three fields are strings, so the on/off value goes out as text and is not converted to a
     * boolean or number here.
     */
    public static class RequestData
    {


        public RequestData(){}

        // (必选参数) String 设备ID 设备ID
        public String deviceId;

        // (必选参数) String 通道ID 通道ID
        public String channelId;
        // (必选参数) String 开关状态
        public String switchStatus;
    }

    public static class Response extends SaasApiResponse
    {

        public TimePhotoSwitchSet.ResponseData data;
        @Override
        public void parseData(JSONObject jsonObj)
        {
            Gson gson = new Gson();
            try {
                // Parsing only confirms the reply maps onto the placeholder class. A malformed
                // reply is printed and leaves data null.
                data = gson.fromJson(jsonObj.toString(),TimePhotoSwitchSet.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData
    {
        // 占位字段，无实际数据
        public int _nouse;


    }
    //客户端向服务器端传递的参数。详细的参数需要见 TimePhotoSwitchSet.RequestData
    public RequestData data = new RequestData();
}
