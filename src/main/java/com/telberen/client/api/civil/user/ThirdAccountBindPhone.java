/*
 * Sends a phone number, password and verification code to the bind call and reads back a reply
 * with no useful content. build turns the public data object into JSON with Gson and passes it,
 * with the fixed method name, to the inherited buildCivilApi, returning that boolean unchanged.
 * createResponse supplies the Response whose parseData maps the reply onto ResponseData.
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
 四.第三方帐号绑定到用户ID
 第三方帐号绑定到用户ID，绑定完成后可以用第三方帐号的登录来登录到数据通平台
 <p>
 method name: civil.user.ThirdAccountBindPhone
 */
public class ThirdAccountBindPhone extends CivilApiRequest {

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Every request field is a String, so any left null is dropped from the JSON body instead
        // of being sent as null.
        return buildCivilApi("civil.user.ThirdAccountBindPhone", gson.toJson(data));
    }

    // ========== request data members ==========

    public static class RequestData {
        /**
         *
         * 密码
         * mandatory : 1
         */
        public String password;

        /**
         *
         * 手机号码
         * mandatory : 1
         */
        public String phoneNumber;

        /**
         *
         * 短信验证码
         * mandatory : 1
         */
        public String validCode;

    }

    public RequestData data = new RequestData();


    // ========== response ==========

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         *
         * nouse
         * mandatory : 1
         */
        public int _nouse;

    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // The only reply field is the int _nouse, which stays 0 when the reply omits it.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


}
