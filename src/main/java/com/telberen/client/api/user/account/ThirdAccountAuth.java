/*
 * Signs in through a third-party authorization and returns sessionId, token and username. It sends
 * the authorization type and, for Apple sign-in, the identity token, auth code, user id and
 * nickname. build() serializes data for user.account.ThirdAccountAuth, and createResponse()
 * supplies the typed Response.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 第三方授权登陆，返回sessionId和token
 */
public class ThirdAccountAuth extends SaasApiRequest {
    public static class RequestData{
        public String type;//String	是	第三方授权的类型
        /**
         * These four Apple fields are optional. When left null Gson leaves them out, so other
         * types send only the type key.
         */
        public String identityToken;//String	否	苹果登陆提供的identityToken
        public String authCode;//String	否	苹果登陆提供的authCode
        public String appleUserId;//String	否	苹果登陆提供的appleUserId
        public String nickName;//String	否	苹果登陆提供的nickName
    }
    public static class ResponseData{
        public String sessionId;
        public String token;
        public String username;
    }
    public RequestData data = new RequestData();
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject json_ret) {
            Gson gson = new Gson();
            try {
                // A reply missing any of the three keys leaves that field null.
                data = gson.fromJson(json_ret.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("user.account.ThirdAccountAuth", gson.toJson(data),"1580766");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
