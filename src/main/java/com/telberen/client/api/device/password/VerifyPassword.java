/*
 * Checks a username and password against a camera. The three request strings are serialized by
 * build() and sent as device.password.VerifyPassword. The Response from createResponse() maps the
 * reply onto a ResponseData that declares only _nouse.
 */
package com.telberen.client.api.device.password;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 校验摄像机口令
 */
public class VerifyPassword extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
        public String username;
        /**
         * Gson omits this key if it is null, so an unset password is not sent as "".
         */
        public String password;
    }

    public VerifyPassword() {
    }

    public boolean build(){
        Gson gson = new Gson();
        return buildSaasApi("device.password.VerifyPassword", gson.toJson(data), "816213");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public VerifyPassword.ResponseData data;

        public void parseData(JSONObject response){
            Gson gson = new Gson();
            try {
                // data gets no field for the check itself, because Gson drops every reply key
                // except _nouse. On malformed JSON the exception is printed and data stays null.
                data = gson.fromJson( response.toString(), VerifyPassword.ResponseData.class );
            }
            catch ( com.google.gson.JsonParseException ex ){
                ex.printStackTrace();
            }
        }
    }
}
