package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
获取使能状态
 */
public class GetApEnable extends SaasApiRequest {
    public GetApEnable.RequestData data = new GetApEnable.RequestData();
    @Override
    public boolean build() {
        Gson gn = new Gson();
        return buildSaasApi("ag.operate.GetApEnable", gn.toJson(data), "1014157");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    /*
*data.*	        json	必选	Y	包含应用程序请求的数据
*意义*：参数对象
 */
    public static class RequestData{

        /*Name	JSON	Type	M/O	Description
        data.* -	M	包含应用程序请求的数据
        设备id data.deviceId	string	M	设备id
        通道号 data.apId	string	M	通道号
        类型 data.type	string	M	类型*/
        public String deviceId;
        public String apId;
        /**
         * Null fields are omitted from the body; type is sent as given and not validated here.
         */
        public String type;
    }

    /*{
   "code": 0,
   "msg": "string",
   "data": { "enable": "string" }
}*/


    public static class Response extends SaasApiResponse {
        public GetApEnable.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {
                // On a parse failure data stays null.
                data = gn.fromJson(json.toString(), GetApEnable.ResponseData.class);

            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }


    }


    /**
     * enable is kept as a String; it is null when the reply omits it.
     */
    public static class ResponseData {
        //意义*：参数对象
        //是否使能 data.enable	string	M	是否使能

        public String enable;

    }
}
