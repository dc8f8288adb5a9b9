/*
 * Checks a user access token against the remote validate call and reads back whether it holds,
 * together with the user's profile. A caller sets any of token, tokenType and username in the
 * public data object, then build serializes it with Gson and passes it, with the fixed method
 * name, to the inherited buildCivilApi. createResponse supplies the Response whose parseData fills
 * ResponseData from the reply.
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
 验证访问令牌
 <p>
 method name: civil.user.ValidateAccessToken
 */
public class ValidateAccessToken extends CivilApiRequest {

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // All three request fields are optional Strings and unset ones are left out, so setting
        // only token gives a body with just the token key.
        return buildCivilApi("civil.user.ValidateAccessToken", gson.toJson(data));
    }

    // ========== request data members ==========

    public static class RequestData {
        /**
         *
         * 用户登录访问令牌
         * mandatory : 0
         */
        public String token;

        /**
         *
         * 用户登录访问令牌类型，取值：sdk,develop
         * mandatory : 0
         */
        public String tokenType;

        /**
         *
         * 用户名
         * mandatory : 0
         */
        public String username;

    }

    public RequestData data = new RequestData();


    // ========== response ==========

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * Only result is always expected; the other fields are optional, and any the reply omits stay
     * null, or 0 for userId, so a userId of 0 does not tell a missing id from a real one.
     */
    public static class ResponseData {
        /**
         *
         * 用户邮箱
         * mandatory : 0
         */
        public String email;

        /**
         *
         * 用户昵称
         * mandatory : 0
         */
        public String nickname;

        /**
         *
         * 用户手机号码
         * mandatory : 0
         */
        public String phoneNumber;

        /**
         *
         * 验证是否成功
         * mandatory : 1
         */
        public boolean result;

        /**
         *
         * 用户头像
         * mandatory : 0
         */
        public String userIcon;

        /**
         *
         * 用户id
         * mandatory : 0
         */
        public long userId;

        /**
         *
         * 用户名称
         * mandatory : 0
         */
        public String username;

    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // A parse failure is printed and leaves data null on a fresh Response, so callers
                // cannot read result without a null check.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


}
