/*
 * Sends a phone number and verification code to the BabyCms variant of the check call and reads
 * back whether the code is accepted. Its fields and flow match VerifyValidCode; only the method
 * name passed to the inherited buildCivilApi differs. createResponse supplies the Response that
 * maps the reply onto ResponseData.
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
 校验验证码是否有效
 <p>
 method name: civil.user.VerifyValidCodeForBabyCms
 */
public class VerifyValidCodeForBabyCms extends CivilApiRequest {

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The method name string is what separates this call from VerifyValidCode, so it must
        // match the remote name exactly.
        return buildCivilApi("civil.user.VerifyValidCodeForBabyCms", gson.toJson(data));
    }

    // ========== request data members ==========

    public static class RequestData {
        /**
         *
         * 手机号码
         * mandatory : 1
         */
        public String phoneNumber;

        /**
         *
         * 校验码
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

    /**
     * valid is a primitive boolean, so a reply without the key reads as false, the same as a
     * rejected code; a parse failure instead leaves data null.
     */
    public static class ResponseData {
        /**
         *
         * 校验是否正确, false代表错误，true代表正确
         * mandatory : 1
         */
        public boolean valid;

    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


}
