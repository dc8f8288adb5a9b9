/*
 * Checks an image validation code: data carries a codeId (the same field name GetImageValidCode
 * returns), the entered code and a method string, build sends them as
 * civil.common.VerifyImageValidCode, and the paired Response parses the reply.
 */
package com.telberen.client.api.civil.common;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 *     检测图形验证码是否有效
 */
public class VerifyImageValidCode extends CivilApiRequest {
    public VerifyImageValidCode.RequestData data = new VerifyImageValidCode.RequestData();
    /**
     * Gson's default settings drop null strings, so with method unset the body is
     * {"codeId":"a1","code":"7x3k"} with no method key at all.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.common.VerifyImageValidCode", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public  static class RequestData {
        
                public String codeId;
        
                public String code;
        
                public String method;
                
    }


    
    
    public  static  class Response extends CivilApiResponse {
        public ResponseData data;


        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataObj.toString(),  ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
    }

    /**
     * Has a single int that Gson sets only if the reply has a key of the same name; otherwise it
     * stays 0.
     */
    public  static class ResponseData {
        
                public int _nouse;
            
    }

}
