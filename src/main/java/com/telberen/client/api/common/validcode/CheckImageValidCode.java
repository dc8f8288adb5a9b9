/*
 * Sends the common.validcode.CheckImageValidCode call with an entered code, the codeId of an image
 * code and a usage string. Filling data must come before build, because build serializes it into
 * the body it passes to buildSaasApi. createResponse gives the Response that turns the reply JSON
 * into a ResponseData with no used fields.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CheckImageValidCode extends SaasApiRequest {
    /*
    *Request请求
    */
    public static class RequestData {
            //校验码
            public String code;
            //图片验证码ID
            public String codeId;
            //用途
            public String usage;
        
    }
    public CheckImageValidCode.RequestData data = new CheckImageValidCode.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("common.validcode.CheckImageValidCode",  gson.toJson(data), "805807");
    }

    /*
    *响应数据
    */
    public static class ResponseData {
            //无用
            public int _nouse;
        
    }
    
    public static class Response extends SaasApiResponse {
        public CheckImageValidCode.ResponseData data;
        
        /**
         * When Gson throws JsonParseException, the trace is printed and data is left null on a
         * fresh Response. Other exception types are not caught here and reach the caller.
         */
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), CheckImageValidCode.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
         return new CheckImageValidCode.Response();
    }

    /*
    *>>>>>>>>>请求结束
    */
}
