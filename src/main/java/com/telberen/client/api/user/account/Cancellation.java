/*
 * Requests cancellation of an account identified by account, type and validCode. build()
 * serializes data with Gson for user.account.Cancellation. The Response turns the reply into three
 * flags about mall orders, developer status and bound devices.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 *  注销账号
 */
public class Cancellation extends SaasApiRequest {
    public static class RequestData{
        public String account; //用户账号
        public String type; //账号类型
        public String validCode; //验证码
    }
    public RequestData data = new RequestData();
    public static class ResponseData{
        /**
         * Flags missing from the reply stay false, since Gson leaves unmentioned primitive fields
         * at their defaults.
         */
        public boolean bMallOrder; //是否有商城订单
        public boolean bOpenUser; //是否是开发者用户
        public boolean bHaveBindDev; //用户是否绑定设备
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
        // Serializes data at call time, so fields changed after build() are not in the payload.
        return buildSaasApi("user.account.Cancellation", gson.toJson(data),"1297616");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
