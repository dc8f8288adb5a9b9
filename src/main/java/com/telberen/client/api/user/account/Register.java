/*
 * Registers an account from type, account and password, with area code, country and verification
 * code where needed. build() serializes data for user.account.Register, and the Response parses a
 * reply holding no fields read here.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class Register extends SaasApiRequest {
    public static class RequestData{
        public String type;//String	是	Phone/Email 账户的绑定类型
        /**
         * For Email accounts, leave it null and Gson drops the key from the JSON.
         */
        public String areaCode;//String	否	区域码 type为 Phone 账户的时候必填
        public String account;//String	是	账户
        /**
         * Nothing in this class transforms it, so the value set on data is serialized unchanged.
         */
        public String password;//String	是	明文密码
        public String country;//String	否	国家码
        public String validCode;//String	否	验证码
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
        return buildSaasApi("user.account.Register", gson.toJson(data),"1368919");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
