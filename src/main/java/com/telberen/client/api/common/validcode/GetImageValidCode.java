/*
 * Requests an image code of a given pixel size through common.validcode.GetImageValidCode. It
 * reads back a codeId, an expiredTime and an image string. build serializes height and width at
 * the time of the call and passes them to buildSaasApi. The returned codeId matches the codeId
 * field that CheckImageValidCode sends.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetImageValidCode extends SaasApiRequest {
    /*
    *请求数据
    */
    public static class RequestData {
            //像素高度
            public int height;
            //像素宽度
            public int width;
        
    }
    
    public GetImageValidCode.RequestData data = new GetImageValidCode.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        // Both sizes are ints, so if unset they go out as 0 rather than being left out as null
        // strings would be. For example, setting only width to 100 still sends height as 0.
        return buildSaasApi("common.validcode.GetImageValidCode",  gson.toJson(data), "804624");
    }
    /*
    *响应数据
    */
    public static class ResponseData {
            //图片验证码ID
            public String codeId;
            //过期时间
            public int expiredTime;
            //image 图片
            public String image;
        
    }
    
    public static class Response extends SaasApiResponse {
        public GetImageValidCode.ResponseData data;
        
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), GetImageValidCode.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
         return new GetImageValidCode.Response();
    }

    /*
    *>>>>>>>>>请求结束
    */
}
