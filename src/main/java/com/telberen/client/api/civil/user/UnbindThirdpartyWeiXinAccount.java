/*
 * Sends an app id, authorization code and account type to the call that unbinds a WeChat account,
 * and reads back whether the binding was removed. build serializes the public data object with
 * Gson and passes it, with the fixed method name, to the inherited buildCivilApi, returning that
 * boolean. createResponse supplies the Response whose parseData fills ResponseData from the reply.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 *
 解除绑定的第三方微信帐号
 <p>
 method name: civil.user.UnbindThirdpartyWeiXinAccount
 */
public class UnbindThirdpartyWeiXinAccount extends CivilApiRequest {

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // All three request fields are Strings, so any left unset are omitted from the JSON body.
        return buildCivilApi("civil.user.UnbindThirdpartyWeiXinAccount", gson.toJson(data));
    }

    // ========== request data members ==========

    public static class RequestData {
        /**
         *
         * 微信应用号
         * mandatory : 1
         */
        public String appId;

        /**
         *
         * 微信类型授权码，当类型为weixin时，此授权码应该是由第三方服务端调用微信第三方SDK 通过微信用户授权获得的
         * mandatory : 1
         */
        public String authCode;

        /**
         *
         * 第三方帐号的类型
         * mandatory : 1
         */
        public String type;

    }

    public RequestData data = new RequestData();


    // ========== response ==========

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * result is a primitive boolean, so a reply missing the key parses as false, the same as a
     * reported failure.
     */
    public static class ResponseData {
        /**
         *
         * 是否成功删除绑定的第三方帐号信息
         * mandatory : 1
         */
        public boolean result;

    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A parse failure is printed and leaves data null on a fresh Response.
                e.printStackTrace();
            }
        }
    }


}
