/*
 * Sends the request that starts a trial of the time-lapse feature for one device channel. build()
 * serializes the public data field with Gson and passes it to buildSaasApi with the method name
 * and a fixed code. The Response from createResponse() parses the reply into ResponseData, which
 * holds only a placeholder.
 */
package com.telberen.client.api.strategy.timePhoto;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 开启试用
 *
 */

public class TimePhotoFreeTry extends SaasApiRequest
{

    public TimePhotoFreeTry()
    {
    }


    /**
     * 构造api
     */
    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        // Both request fields are read here, so set them before calling build(). A field left null
        // is omitted from the JSON body under Gson's defaults.
        return buildSaasApi("strategy.timePhoto.TimePhotoFreeTry",gson.toJson(data),"1051297");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new TimePhotoFreeTry.Response();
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

        public TimePhotoFreeTry.ResponseData data;
        @Override
        public void parseData(JSONObject jsonObj)
        {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObj.toString(),TimePhotoFreeTry.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the _nouse key would be kept from the reply, and it stays 0 when absent. A caller can
     * use data being non-null as the sign that parsing succeeded.
     */
    public static class ResponseData
    {

        // 占位字段，无实际数据
        public int _nouse;


    }
    //客户端向服务器端传递的参数。详细的参数需要见 TimePhotoFreeTry.RequestData
    public RequestData data = new RequestData();
}
