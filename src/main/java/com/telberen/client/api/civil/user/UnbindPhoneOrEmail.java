/*
 * Sends an access token to the call that removes a user's phone or email binding and reads back a
 * reply with no useful content. build serializes the public data object with Gson and passes it,
 * with the fixed method name, to the inherited buildCivilApi. createResponse supplies the Response
 * that maps the reply onto ResponseData.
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
 解除用户手机号或者邮箱绑定
 <p>
 method name: civil.user.UnbindPhoneOrEmail
 */
public class UnbindPhoneOrEmail extends CivilApiRequest {

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // With accessToken unset the body is just {}, since Gson omits null fields.
        return buildCivilApi("civil.user.UnbindPhoneOrEmail", gson.toJson(data));
    }

    // ========== request data members ==========

    public static class RequestData {
        /**
         *
         * 访问凭据
         * mandatory : 1
         */
        public String accessToken;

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
                // A parse failure is printed and leaves data null on a fresh Response.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


}
