/*
 * Checks a validCode against an account, type and usage through the
 * common.validcode.CheckValidCode call. build turns the four request strings into JSON and passes
 * them with a fixed code string to buildSaasApi, returning its boolean result. The Response from
 * createResponse reads back whether the code matched and an access token.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*>>>>>>>>>
/校验请求体
*/
public class CheckValidCode extends SaasApiRequest {
    /*
    *请求数据
    */
    public static class RequestData {
        //账号
        public String account;
        //类型
        public String type;
        //用途
        public String usage;
        //校验码
        public String validCode;
    }
    
    public CheckValidCode.RequestData data = new CheckValidCode.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("common.validcode.CheckValidCode",  gson.toJson(data), "1173773");
    }
    /*
    *响应数据
    */
    public static class ResponseData {
            //是否匹配
            public boolean valid;
            //访问令牌
            public String accessToken;
        
    }
    
    public static class Response extends SaasApiResponse {
        public CheckValidCode.ResponseData data;
        
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // Gson fills valid and accessToken from keys of the same names. A missing valid
                // key leaves it false and a missing accessToken leaves it null, so false alone
                // does not show that the reply carried a verdict.
                data = gson.fromJson(json.toString(), CheckValidCode.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
         return new CheckValidCode.Response();
    }

    /*
    *>>>>>>>>>请求结束
    */
}
