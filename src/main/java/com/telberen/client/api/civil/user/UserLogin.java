/*
 * Logs a user in through the remote login call and reads back the account profile, push state,
 * server address and details of the previous login. A caller sets the app id and client name in
 * the public data object, then build serializes it with Gson and passes it, with the fixed method
 * name, to the inherited buildCivilApi. createResponse supplies the Response whose parseData fills
 * a ResponseData tree, including its two nested objects, in one Gson pass.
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
 用户登录
 <p>
 method name: civil.user.UserLogin
 */
public class UserLogin extends CivilApiRequest {

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Only the fields that are set appear in the body, so appId "a1" and clientName "Android"
        // give {"appId":"a1","clientName":"Android"}.
        return buildCivilApi("civil.user.UserLogin", gson.toJson(data));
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
         * 客户端名称，比如 Android/iPhone，调用接口所使用的客户端在平台注册的名称，
         * mandatory : 1
         */
        public String clientName;

    }

    public RequestData data = new RequestData();


    // ========== response ==========

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * userType arrives as a plain int and is not checked against the listed codes, so an unknown
     * number is kept as it is.
     */
    public static class ResponseData {
        /**
         *
         * 客户端ID
         * mandatory : 1
         */
        public String clientId;

        /**
         *
         * 用户邮箱
         * mandatory : 1
         */
        public String email;

        /**
         *
         * 上次用户成功登录信息
         * mandatory : 0
         */
        public LastLoginInfo lastLoginInfo = new LastLoginInfo();

        /**
         *
         * 昵称
         * mandatory : 1
         */
        public String nickname;

        /**
         *
         * 用户手机号码
         * mandatory : 1
         */
        public String phoneNumber;

        /**
         *
         * 推送状态
         * mandatory : 1
         */
        public int pushStatus;

        /**
         *
         * P2P服务器信息
         * mandatory : 1
         */
        public P2pServer p2pServer = new P2pServer();

        /**
         *
         * 用户头像
         * mandatory : 1
         */
        public String userIcon;

        /**
         *
         * 用户类型，
         * 取值：0代表普通类型，1代表企业类型，2代表频道类型，3代表多人访问类型
         * mandatory : 1
         */
        public int userType;

        /**
         *
         * 用户id
         * mandatory : 1
         */
        public long userId;

        /**
         *
         * 用户名称
         * mandatory : 1
         */
        public String username;

        /**
         *
         * 用户绑定的微信昵称
         * mandatory : 1
         */
        public String wxNickname;

        /**
         * Keeps the server address as a separate ip string and int port; nothing here joins or
         * validates them.
         */
        public static class P2pServer {
            /**
             *
             * IPV4地址
             * mandatory : 1
             */
            public String ip;

            /**
             *
             * 端口
             * mandatory : 1
             */
            public int port;

        }

        /**
         * timestamp is kept as a raw long, with no unit conversion.
         */
        public static class LastLoginInfo {
            /**
             *
             * 客户端名称
             * mandatory : 1
             */
            public String clientName;

            /**
             *
             * 客户端类型
             * mandatory : 1
             */
            public String clientType;

            /**
             *
             * ip
             * mandatory : 1
             */
            public String ip;

            /**
             *
             * 登陆对应的地理位置
             * mandatory : 1
             */
            public String refLocation;

            /**
             *
             * 时间戳
             * mandatory : 1
             */
            public long timestamp;

        }

    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // Gson builds ResponseData through its no-argument constructor, so a reply that
                // omits lastLoginInfo or p2pServer still leaves a non-null nested object with null
                // strings and zero numbers.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


}
