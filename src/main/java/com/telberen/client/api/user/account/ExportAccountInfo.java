/*
 * Requests an export of the current user's account information, identified by type, account and
 * validCode. build() turns data into JSON for user.account.ExportAccountInfo, and the Response
 * reads a reply with no fields read here.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ExportAccountInfo extends SaasApiRequest {
    public static class RequestData{
        public String type;//(String) Phone|Email
        public String account;//(String) 当前用户账号信息，比如：邮箱、手机
        public String validCode;//(String) 验证码
    }
    public RequestData data = new RequestData();
    public static class ResponseData{
        /**
         * No code reads this field, and a reply without the key leaves it at 0.
         */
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
        return buildSaasApi("user.account.ExportAccountInfo", gson.toJson(data),"870133");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
