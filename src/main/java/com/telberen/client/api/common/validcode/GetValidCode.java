/*
 * Asks for a validation code through the common.validcode.GetValidCode call, giving account,
 * areaCode, type and usage strings. build serializes data when called and passes it with the
 * method name and a fixed code string to buildSaasApi. The Response from createResponse maps the
 * reply onto a ResponseData holding only an int.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetValidCode extends SaasApiRequest {
    /*
    *请求数据
    */
    public static class RequestData {
            //账号
            public String account;
            //区号
            public String areaCode;
            //类型
            public String type;
            //用途
            public String usage;
        
    }
    
    public GetValidCode.RequestData data = new GetValidCode.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        // A default Gson drops unset strings such as areaCode from the JSON instead of sending
        // null, so the key is simply absent from the body.
        return buildSaasApi("common.validcode.GetValidCode",  gson.toJson(data), "1415358");
    }
    /*
    *响应数据
    */
    public static class ResponseData {
            //无用
            public int _nouse;
        
    }
    
    public static class Response extends SaasApiResponse {
        public GetValidCode.ResponseData data;
        
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), GetValidCode.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
         return new GetValidCode.Response();
    }

    /*
    *>>>>>>>>>请求结束
    */
}
