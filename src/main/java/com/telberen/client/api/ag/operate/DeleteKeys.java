package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
删除钥匙
 */
public class DeleteKeys extends SaasApiRequest {
    public DeleteKeys.RequestData data = new DeleteKeys.RequestData();
    @Override
    public boolean build() {
        Gson gn = new Gson();
        // Same third argument as GetOpenLockRecords and GetSnapKeyList.
        return buildSaasApi("ag.operate.DeleteKeys", gn.toJson(data), "1579467");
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

        /*data.* - M	包含应用程序请求的数据
             data.deviceId	string	M	设备ID
             通道号 data.apId	string	M	通道号
             钥匙ID data.keyId	string	M	钥匙ID
             类型 data.type	string	M	删除钥匙的类型*/
        public String deviceId;
        public String apId;
        public String keyId;
        /**
         * All four are Strings and are omitted when null; type is passed through as text and not
         * checked here.
         */
        public String type;
    }

/*
{
   "code": 0,
   "msg": "string",
   "data": { }
}*/


    public static class Response extends SaasApiResponse {
        public DeleteKeys.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {
                // If parsing fails, data stays null.
                data = gn.fromJson(json.toString(), DeleteKeys.ResponseData.class);

            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }


    }


    public static class ResponseData {
        /**
         * Placeholder for the empty reply data.
         */
        public int _nouse;
    }
}
