/*
 * Changes a camera login password. The caller fills deviceId, username, oldPassword and
 * newPassword before build(), which sends their Gson JSON as device.password.PasswordModify. The
 * Response from createResponse() parses the reply into a ResponseData holding only _nouse.
 */
package com.telberen.client.api.device.password;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 修改摄像机密码
 */
public class PasswordModify extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
        /**
         * Each of these strings is sent exactly as set. Any left null is omitted from the JSON
         * rather than sent empty, so all four should be assigned before build().
         */
        public String username;
        public String oldPassword;
        public String newPassword;
    }

    public PasswordModify() {
    }

    public boolean build(){
        Gson gson = new Gson();
        return buildSaasApi("device.password.PasswordModify", gson.toJson(data), "982812");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public PasswordModify.ResponseData data;

        public void parseData(JSONObject response){
            Gson gson = new Gson();
            try {
                // The reply body maps onto nothing but _nouse, so data carries no field describing
                // whether the change took effect.
                data = gson.fromJson( response.toString(), PasswordModify.ResponseData.class );
            }
            catch ( com.google.gson.JsonParseException ex ){
                ex.printStackTrace();
            }
        }
    }
}
