/*
 * Asks the "ecorder.coupon.GetUserUpdateTime" call for a time value and a url. The request is only
 * a placeholder, and parseData puts the two reply fields into ResponseData.
 */
package com.telberen.client.api.ecorder.coupon;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 获取用户更新时间
 */
public class GetUserUpdateTime extends SaasApiRequest {

    public RequestData data = new RequestData();

    /** 构造 Request */
    public boolean build() {
        Gson gson = new Gson();
        // The request has no settable content, so every build sends {"_nouse":0}.
        return buildSaasApi("ecorder.coupon.GetUserUpdateTime",gson.toJson(data),"1471175");
    }

    /** 返回 Response 的对象 */
    public TelberenResponse createResponse() {
        return new Response();
    }

    /** Response类 */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        /** 返回业务JSON对象，需要使用 GSON 解析为 Data 对象 */
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // A reply whose updateTime cannot be read as a number throws here and is only
                // printed, leaving data null on a first call.
                data = gson.fromJson(obj.toString(), GetUserUpdateTime.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /** 返回数据格式定义 */
    public static class ResponseData {
        /**
         * A long holds integers beyond the int range; it stays 0 when the reply omits it.
         */
        public long updateTime;
        /**
         * Null when the reply omits it.
         */
        public String url;
    }

    /** 请求数据格式定义 */
    public static class RequestData {
        public int _nouse;
    }
}
