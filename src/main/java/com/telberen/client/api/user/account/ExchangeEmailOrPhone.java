/*
 * Replaces the bound email or phone with a new one. data carries the access token, the old and new
 * type and account, and the new verification code. build() serializes it for
 * user.account.ExchangeEmailOrPhone, and the Response parses a reply that holds no fields read
 * here.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ExchangeEmailOrPhone extends SaasApiRequest {
    public static class RequestData{
        /**
         * Sent in the JSON body alongside the other fields. Any field left null is omitted by
         * Gson's default settings.
         */
        public String accessToken;//String    是    access token
        public String oldType;//String    是    老账号类型，email：邮箱，Phone：手机
        public String oldAccount;//String    是    旧的手机号或邮箱
        public String newType;//String    是    新账号类型，email：邮箱，Phone：手机
        public String newAccount;//String    是    新的手机号或邮箱
        public String newValidCode;//String    是    新的验证码
    }
    public RequestData data = new RequestData();
    public static class ResponseData{
        public int _nouse;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;

        @Override
        public void parseData(JSONObject json_ret) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json_ret.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("user.account.ExchangeEmailOrPhone", gson.toJson(data),"815089");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
