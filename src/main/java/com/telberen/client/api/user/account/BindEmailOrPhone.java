/*
 * Binds an email or phone to the user. The caller fills data, and build() serializes it with Gson
 * and hands it to buildSaasApi under user.account.BindEmailOrPhone. createResponse() supplies the
 * Response, whose parseData maps the reply JSON onto ResponseData.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 绑定邮箱或手机
 */
public class BindEmailOrPhone extends SaasApiRequest {
    public static class RequestData{
        public String type;//String    是    绑定类型，email: 邮箱，Phone: 手机
        public String areaCode;//String    是    地区码
        public String account;//String    是    绑定的邮箱或手机号
        public String validCode;//String    是    验证码
    }
    /**
     * Public and preset, so callers set its fields directly before build(). String fields left
     * null are dropped by Gson's default serializer.
     */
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
        return buildSaasApi("user.account.BindEmailOrPhone", gson.toJson(data),"1404080");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
