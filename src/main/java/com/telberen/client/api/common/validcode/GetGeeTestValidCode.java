/*
 * Asks the common.validcode.GetGeeTestValidCode call for gt, challenge and gtServerStatus values.
 * The request has no real input. build serializes the lone int field and passes it to
 * buildSaasApi. createResponse supplies the Response that parses the three strings. Two of them,
 * challenge and gtServerStatus, match fields of the same names in CheckGeeTestValidCode's request.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetGeeTestValidCode extends SaasApiRequest {
    /*
    *Request请求
    */
    public static class RequestData {
            //无用
            public int _nouse;
        
    }
    
    public GetGeeTestValidCode.RequestData data = new GetGeeTestValidCode.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        // The body is {"_nouse":0} unless a caller sets the field, because an int starts at 0 and
        // Gson writes primitive fields even when they are zero.
        return buildSaasApi("common.validcode.GetGeeTestValidCode",  gson.toJson(data), "1389973");
    }

    /*
    *响应数据
    */
    public static class ResponseData {
            //极验id
            public String gt;
            //极验验证码内容
            public String challenge;
            //校验状态
            public String gtServerStatus;
        
    }
    
    public static class Response extends SaasApiResponse {
        public GetGeeTestValidCode.ResponseData data;
        
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), GetGeeTestValidCode.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
         return new GetGeeTestValidCode.Response();
    }

    /*
    *>>>>>>>>>请求结束
    */
}
