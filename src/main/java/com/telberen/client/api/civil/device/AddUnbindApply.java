/*
 * Submits an unbind application for a device: callers fill data with the device code, a phone
 * number, an applicant and four picture URLs, build sends them as civil.device.AddUnbindApply, and
 * createResponse returns the Response that parses the reply.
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
 *     增加设备的解绑申请
 */
public class AddUnbindApply extends CivilApiRequest {
    public AddUnbindApply.RequestData data = new AddUnbindApply.RequestData();
    /**
     * Every request field is a String, so any left null is left out of the JSON; with only
     * deviceCode "D1" and phoneNum "138" set the body is {"deviceCode":"D1","phoneNum":"138"}.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.device.AddUnbindApply", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public  static class RequestData {
        
                public String deviceCode;
        
                public String phoneNum;
              
                public String applicant;
              
                /**
                 * The four picture fields are sent as plain strings; this class neither fetches
                 * nor validates them.
                 */
                public String idFrontPicUrl;
              
                public String idBackPicUrl;
              
                public String devicePicUrl;
              
                public String signPicUrl;              
    }


    
    
    public  static  class Response extends CivilApiResponse {
        public ResponseData data;


        /**
         * A JsonParseException is only printed, so callers should test data for null before
         * reading it.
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
        
                public int _nouse;
            
    }

}
