/*
 * Resets a forgotten password. data holds the bound type and account, the verification code and
 * the new password. build() serializes it with Gson under user.account.ForgetPassword, and
 * createResponse() supplies the Response that parses the reply.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ForgetPassword extends SaasApiRequest {
    public static class RequestData{
        public String type;//String    是    绑定类型，email: 邮箱，Phone: 手机（与注册的时候一致）
        public String account;//String    是    绑定的邮箱或手机号
        public String validCode;//String    是    验证码
        /**
         * Serialized exactly as set on data, so the string placed here is what goes into the
         * request JSON.
         */
        public String password;//String	是	新的密码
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
        // The JSON is taken from data when build() runs, so set all four fields first.
        return buildSaasApi("user.account.ForgetPassword", gson.toJson(data),"816213");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
