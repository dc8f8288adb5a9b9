/*
 * Checks a third-party account against the remote validate call and reads back the platform login
 * id, the bound user and whether this is a first login. A caller fills accountId, type and an
 * optional token in the public data object, then build serializes it with Gson and passes it, with
 * the fixed method name, to the inherited buildCivilApi. createResponse supplies the Response
 * whose parseData fills ResponseData.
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
 验证第三方帐号
 <p>
 method name: civil.user.ValidateThirdpartyAccount
 */
public class ValidateThirdpartyAccount extends CivilApiRequest {

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Nothing here checks that accountId and type are set; a null one is simply omitted from
        // the JSON, and token is sent only when given.
        return buildCivilApi("civil.user.ValidateThirdpartyAccount", gson.toJson(data));
    }

    // ========== request data members ==========

    public static class RequestData {
        /**
         *
         * 第三方用户的accountID，请不要使用badgeID进行验证
         * mandatory : 1
         */
        public String accountId;

        /**
         *
         * 第三方用户的token
         * mandatory : 0
         */
        public String token;

        /**
         *
         * 类型,目前只支持三种类型，qq、weixin、sina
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
     * accountLoginId is a String while bindUserId is a long, so a missing bindUserId reads as 0;
     * bindUserPhone is kept as one raw string and is never split here.
     */
    public static class ResponseData {
        /**
         *
         * 第三方帐号登录平台的用户Id
         * mandatory : 1
         */
        public String accountLoginId;

        /**
         *
         * 绑定用户的ID
         * mandatory : 1
         */
        public long bindUserId;

        /**
         *
         * 绑定用户的手机号码，手机号码是用!@#$隔开的形式
         * mandatory : 0
         */
        public String bindUserPhone;

        /**
         *
         * 是否第一次登录
         * mandatory : 1
         */
        public boolean firstLoginFlag;

        /**
         *
         * 用户昵称
         * mandatory : 0
         */
        public String nickname;

        /**
         *
         * 用户头像
         * mandatory : 0
         */
        public String userIcon;

    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // On a JsonParseException the trace is printed and data keeps its old value, null
                // on a fresh Response.
                e.printStackTrace();
            }
        }
    }


}
