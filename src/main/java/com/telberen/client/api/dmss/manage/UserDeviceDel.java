/*
 * Builds the "dmss.manage.UserDeviceDel" call. build serializes the one-field RequestData for
 * buildSaasApi, and createResponse gives the Response whose parseData fills ResponseData from the
 * reply.
 */
package com.telberen.client.api.dmss.manage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 删除用户设备
 */
public class UserDeviceDel extends SaasApiRequest {

    public RequestData data = new RequestData();

    /** 构造 Request */
    public boolean build() {
        Gson gson = new Gson();
        // If did is still null, Gson's default omission of nulls makes the body {}.
        return buildSaasApi("dmss.manage.UserDeviceDel",gson.toJson(data),"1007134");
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
                // obj must not be null, because toString is called on it. A JsonParseException is
                // printed and swallowed, and data is left unchanged.
                data = gson.fromJson(obj.toString(), UserDeviceDel.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /** 返回数据格式定义 */
    public static class ResponseData {
        public int _nouse;
    }

    /** 请求数据格式定义 */
    public static class RequestData {
        /**
         * The only request field, so set it before build.
         */
        public String did;
    }
}
