/*
 * Logs in with the caller's timezone offset and reads back the profile: user id, nickname, contact
 * details, country, avatar data, file server entries and linked third-party accounts. build()
 * serializes data for user.account.Login, createResponse() returns the typed Response, and
 * parseData maps the reply onto ResponseData with Gson.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Login extends SaasApiRequest {
    public RequestData data = new RequestData();
    public static class RequestData{
        /**
         * An int defaulting to 0. Gson always writes it, so an unset value is sent as 0.
         */
        public int timezoneOffset;
    }
    public static class ResponseData{
        public static class ThirdAccountsElement{
            public String type; //String    否    第三方平台英文名称
            public String nickname; //String    当前账号昵称
        }//第三方账号信息
        public List<ThirdAccountsElement> thirdAccounts;

        public String entryUrl; // 文件服务器

        public String areaCode; // 手机绑定的区域码

        public String phone;

        public String nickname;

        public String country;

        public String email;

        /**
         * Stays 0 when userId is absent from the reply.
         */
        public long userId;

        public String avatarMD5;

        public String avatarUrl;

        public String entryUrlV2;//用户文件服务器2

        /**
         * Gson calls this constructor, so thirdAccounts is an empty list when the reply has no
         * such key.
         */
        public ResponseData() {
            thirdAccounts = new ArrayList<>();
        }
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject json_ret) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json_ret.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("user.account.Login", gson.toJson(data),"1377484");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
