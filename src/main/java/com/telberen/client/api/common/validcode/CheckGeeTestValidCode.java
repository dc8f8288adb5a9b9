/*
 * Sends the common.validcode.CheckGeeTestValidCode call with challenge, gtServerStatus, validate
 * and seccode strings, and reads back a reply that holds no used fields. Callers fill data first
 * and then call build. build serializes data to JSON at that moment and hands it to buildSaasApi
 * with the method name and a fixed code string. createResponse supplies the Response whose
 * parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CheckGeeTestValidCode extends SaasApiRequest {
    /*
    *校验请求体>>>>>>>>>
    */
    public static class RequestData {
            public String challenge;
            //校验状态
            public String gtServerStatus;
            public String validate;
            public String seccode;
    }
    
    public CheckGeeTestValidCode.RequestData data = new CheckGeeTestValidCode.RequestData();

    /**
     * The body is fixed when build runs, so changes to data after build are not sent. A default
     * Gson skips null fields, so an unset validate is sent with no validate key at all, not as
     * null.
     */
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("common.validcode.CheckGeeTestValidCode",  gson.toJson(data), "1384102");
    }

    /*
    *>>>>>>>>>结束
    */

    /*
    *返回>>>>>>>>>
    */
    public static class ResponseData {
            //无用
            public int _nouse;
        
    }
    
    public static class Response extends SaasApiResponse {
        public CheckGeeTestValidCode.ResponseData data;
        
        /**
         * If Gson rejects the reply, the stack trace is printed and data stays null on a fresh
         * Response, so check data before reading it.
         */
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), CheckGeeTestValidCode.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
        return new CheckGeeTestValidCode.Response();
    }

       /*
        *>>>>>>>>>结束
        */
}
