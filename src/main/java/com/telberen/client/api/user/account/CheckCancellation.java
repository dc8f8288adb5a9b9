/*
 * Asks whether the current account can be cancelled, sends no real parameters, and reads back four
 * flags for developer status, mall orders, bound devices and shared-device groups. The caller
 * calls build(), then takes the Response from createResponse(), whose parseData fills data via
 * Gson.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 检查账号能否注销：
 *      是开发者用户时返回bOpenUser状态
 *      有商城订单时返回bMallOrder状态
 *      绑定设备时返回bHaveBindDev状态
 *      有分享设备用户组时返回bHaveShareDev状态
 */
public class CheckCancellation extends SaasApiRequest {
    public static class RequestData{
        /**
         * Gson writes this int as 0, so the request body is {"_nouse":0} rather than {}.
         */
        public int _nouse;
    }
    public RequestData data = new RequestData();
    public static class ResponseData{
        public boolean bOpenUser; //是否是开发者用户
        public boolean bMallOrder; //是否有商城订单
        public boolean bHaveBindDev; //用户是否绑定设备
        public boolean bHaveShareDev; //用户是否有分享设备用户组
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
        return buildSaasApi("user.account.CheckCancellation", gson.toJson(data),"1297616");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
