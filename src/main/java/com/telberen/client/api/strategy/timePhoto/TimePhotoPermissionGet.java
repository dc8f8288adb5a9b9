/*
 * Builds the request that asks whether one device channel has time-lapse permission, and reads
 * back the result and its expiry. The caller sets data, and build() serializes it with Gson and
 * passes it to buildSaasApi with the method name and a fixed code. createResponse() gives the
 * matching Response, whose parseData fills ResponseData.
 */
package com.telberen.client.api.strategy.timePhoto;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 延时摄影权限查询
 * 延时摄影权限查询
 */

public class TimePhotoPermissionGet extends SaasApiRequest
{

    public TimePhotoPermissionGet()
    {
    }


    /**
     * 构造api
     */
    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        // The JSON is taken from data at call time. For example, deviceId "d1" with channelId "0"
        // gives {"deviceId":"d1","channelId":"0"}, and a null field is left out.
        return buildSaasApi("strategy.timePhoto.TimePhotoPermissionGet",gson.toJson(data),"1058613");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new TimePhotoPermissionGet.Response();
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

        public TimePhotoPermissionGet.ResponseData data;
        @Override
        public void parseData(JSONObject jsonObj)
        {
            Gson gson = new Gson();
            try {
                // result and endTime are kept as the strings sent. Keys missing from the reply
                // leave them null, and a malformed reply is printed and leaves data null.
                data = gson.fromJson(jsonObj.toString(),TimePhotoPermissionGet.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData
    {

        // String 延时摄影结果
        public String result;

        // String 过期时间
        public String endTime;


    }
    //客户端向服务器端传递的参数。详细的参数需要见 TimePhotoPermissionGet.RequestData
    public RequestData data = new RequestData();
}
