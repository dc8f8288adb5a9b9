/*
 * Loads user profile fields through "civil.user.GetUserInfo". build() sends the default request
 * JSON via buildCivilApi. The Response that createResponse() returns maps the reply onto
 * ResponseData's id, names, contact details, icon and type.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetUserInfo extends CivilApiRequest {
    public static class RequestData {
        public int _nouse;
    }

    public static class ResponseData {
        /**
         * Kept as a long so large ids parse without overflow. It is 0 if the key is absent.
         */
        public long userId;
        public String username;
        public String email;
        public String phoneNumber;
        public String nickname;
        public String userIcon;
        public String wxNickname; /* wechat nickname */
        /**
         * Decoded as a JSON number, and a reply without "userType" yields 0.
         */
        public int userType;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public Response() {
        }

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Errors are only printed, which leaves data null, so read it with a null check.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public GetUserInfo() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.GetUserInfo", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
