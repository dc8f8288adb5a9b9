/*
 * Builds the request that asks for the time-lapse detail of one device channel, and turns the
 * reply into typed fields. The caller fills the public data field, then build() serializes it with
 * Gson and passes it to buildSaasApi together with the method name and a fixed code.
 * createResponse() supplies the Response whose parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.strategy.timePhoto;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 延时摄影详情查询
 * 延时摄影详情查询
 */

public class TimePhotoDetailGet extends SaasApiRequest
{

    public TimePhotoDetailGet()
    {
    }


    /**
     * 构造api
     */
    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        // data is read only at this moment, so deviceId and channelId must be set before build().
        // Gson drops null fields by default, so an unset channelId is left out of the JSON and is
        // not sent as null.
        return buildSaasApi("strategy.timePhoto.TimePhotoDetailGet",gson.toJson(data),"1051327");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new TimePhotoDetailGet.Response();
    }

    public static class RequestData
    {


        public RequestData(){}

        // (必选参数) String 设备ID 设备ID
        public String deviceId;

        // (必选参数) String 通道ID 通道ID
        public String channelId;

    }

    public static class Response extends SaasApiResponse
    {

        public TimePhotoDetailGet.ResponseData data;
        @Override
        public void parseData(JSONObject jsonObj)
        {
            Gson gson = new Gson();
            try {
                // The reply object is turned back into a string and re-read by Gson. A reply that
                // cannot be mapped is printed, and data then stays null on a fresh Response.
                data = gson.fromJson(jsonObj.toString(),TimePhotoDetailGet.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData
    {

        // String 结束时间
        public String endTime;

        // String 开关状态
        public String switchStatus;


    }
    //客户端向服务器端传递的参数。详细的参数需要见 TimePhotoDetailGet.RequestData
    public RequestData data = new RequestData();
}
