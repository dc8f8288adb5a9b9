/*
 * Changes the password by sending the old and new password. build() serializes data with Gson
 * under user.account.ModifyPassword, and the Response parses a reply with no fields read here.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ModifyPassword extends SaasApiRequest {
    public static class RequestData{
        public String oldPassword;//String	是	原始密码
        /**
         * Both values go into the JSON as plain strings, exactly as set on data.
         */
        public String newPassword;//String	是	新的密码
    }
    public RequestData data = new RequestData();
    public static class ResponseData{
        public int _nouse;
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
        return buildSaasApi("user.account.ModifyPassword", gson.toJson(data),"822407");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
