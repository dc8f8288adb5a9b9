/*
 * Registers a customer account for a developer app from nickname, type and account, and reads back
 * whether the account already existed plus its userId. Data flows from the public data field
 * through Gson into buildSaasApi, and back from the reply JSON into ResponseData.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 供开发者APP注册客户账号使用，返回账号是否已存在(isExists)及userId
 */
public class DeveloperAppUserRegister extends SaasApiRequest {
    public static class RequestData{
        public String nickname;//是	开发者后台用户昵称
        public String type;//是	账号类型
        public String account;//是	开发者后台账号
    }
    public RequestData data = new RequestData();
    public static class ResponseData{
        public boolean isExists; //如果存在则返回true 则不存在false
        /**
         * Declared as long. A reply without userId leaves it at 0, so 0 cannot be told apart from
         * a missing value.
         */
        public long userId; //全局平台系统的userId字段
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
        return buildSaasApi("user.account.DeveloperAppUserRegister", gson.toJson(data),"1235086");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
