/*
 * Checks a device verification code: build sends data's deviceId and code as
 * civil.device.CheckDeviceVerifyCode, and the paired Response reads a single flag from the reply.
 */
package com.telberen.client.api.civil.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 *     校验设备验证码
 */
public class CheckDeviceVerifyCode extends CivilApiRequest {
    public CheckDeviceVerifyCode.RequestData data = new CheckDeviceVerifyCode.RequestData();
    /**
     * Serializes data when called; deviceId "D1" with code "123456" gives
     * {"deviceId":"D1","code":"123456"}, and a null code is left out.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.device.CheckDeviceVerifyCode", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public  static class RequestData {
        
                public String deviceId;
            
                public String code;
                
    }


    
    
    public  static  class Response extends CivilApiResponse {
        public ResponseData data;


        /**
         * If the reply cannot be mapped, the exception is printed and data keeps its prior value,
         * null for a new Response.
         */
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

    public  static class ResponseData {
        
                /**
                 * Defaults to false when the reply lacks the key, so an absent flag cannot be told
                 * apart from a false one.
                 */
                public boolean flag;
            
    }

}
