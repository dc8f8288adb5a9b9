/*
 * Sends one remote call that logs a user in with a third-party account and reads back the login
 * result. A caller fills the public data object, then build serializes it with Gson and hands the
 * JSON, with the fixed method name, to the inherited buildCivilApi and returns its boolean
 * unchanged. createResponse supplies the matching Response, whose parseData maps the returned JSON
 * object onto ResponseData with a second Gson pass. The request and response halves share no
 * state, and data must be filled before build runs, because build reads it only at that moment.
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
 用第三方账号登录
 <p>
 method name: civil.user.ThirdAccountAuthLogin
 */
public class ThirdAccountAuthLogin extends CivilApiRequest {

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Gson leaves null fields out by default, so with appId "a1" and type "qq" set and
        // authCode unset the body is {"appId":"a1","type":"qq"}, with no authCode key at all.
        return buildCivilApi("civil.user.ThirdAccountAuthLogin", gson.toJson(data));
    }

    // ========== request data members ==========

    public static class RequestData {
        /**
         *
         * 平台应用号
         * mandatory : 1
         */
        public String appId;

        /**
         *
         * 授权码，type = weixin 时，传入 code，此值由第三方应用在服务器端去换取token
         * mandatory : 1
         */
        public String authCode;

        /**
         *
         * 第三方帐号的类型，目前支持weixin和qq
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

    public static class ResponseData {
        /**
         *
         * 用户登录访问令牌
         * mandatory : 1
         */
        public String accessToken;

        /**
         *
         * 用户在该第三方平台的账流ID
         * mandatory : 1
         */
        public String accountLoginId;

        /**
         *
         * 用户绑定的用户邮箱
         * mandatory : 1
         */
        public String bindUserEmail;

        /**
         *
         * 用户绑定的用户ID
         * mandatory : 1
         */
        public long bindUserId;

        /**
         *
         * 用户绑定的用户手机
         * mandatory : 1
         */
        public String bindUserPhone;

        /**
         *
         * 用户是否是首次登录，此字段十分重要
         * mandatory : 1
         */
        public boolean firstLoginFlag;

        /**
         *
         * 用户绑定的昵称
         * mandatory : 1
         */
        public String nickname;

        /**
         *
         * 用户在该平台的icon
         * mandatory : 1
         */
        public String userIcon;

        /**
         *
         * 用户在该平台的微信昵称
         * mandatory : 1
         */
        public String wxNickname;

    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // A key missing from the reply leaves its field at the Java default, so a reply
                // without firstLoginFlag reads as false and one without bindUserId reads as 0.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // On a JsonParseException the trace is printed and data keeps its old value, which
                // is null on a fresh Response.
                e.printStackTrace();
            }
        }
    }


}
