/*
 * Requests an image validation code: callers fill data with the image size, build sends its JSON
 * under the method name civil.common.GetImageValidCode through buildCivilApi, and createResponse
 * supplies the Response that parses the reply into ResponseData.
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
 *     获取图形验证码信息
 */
public class GetImageValidCode extends CivilApiRequest {
    public GetImageValidCode.RequestData data = new GetImageValidCode.RequestData();
    /**
     * Serializes data at the moment build runs, so fields set afterwards are not in this JSON;
     * width 200 and height 80 give {"width":200,"height":80}, and unset ints are sent as 0 rather
     * than left out.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.common.GetImageValidCode", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public  static class RequestData {
        
                public int width;
        
                public int height;
                
    }


    
    
    public  static  class Response extends CivilApiResponse {
        public ResponseData data;


        /**
         * Fills data from the reply with a fresh Gson; on a JsonParseException the stack trace is
         * printed and data keeps its previous value, which is null on a new Response.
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
        
                public String codeId;
            
                public String image;
            
                public int expiredTime;
            
    }

}
