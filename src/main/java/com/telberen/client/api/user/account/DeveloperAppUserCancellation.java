/*
 * Sends a parameterless cancellation request under user.account.DeveloperAppUserCancellation and
 * reads back whether the account still has bound devices or shared-device groups. build()
 * serializes data, createResponse() returns the typed Response, and its parseData maps the reply
 * with Gson.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 供开发者APP注销客户账号时使用
 */
public class DeveloperAppUserCancellation extends SaasApiRequest {
    public static class RequestData{
        public int _nouse;
    }
    public static class ResponseData{
        /**
         * Both flags default to false when the reply omits them, which reads the same as an
         * explicit false.
         */
        public boolean bHaveBindDev; //是否有绑定设备
        public boolean bHaveShareDev; //是否有分享设备群组
    }
    public RequestData data = new RequestData();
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
        return buildSaasApi("user.account.DeveloperAppUserCancellation", gson.toJson(data),"949592");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
