/*
 * Logs out, sending the client push id as a string. build() serializes data for
 * user.account.Logout, and the Response parses a reply whose only field is never read.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class Logout extends SaasApiRequest {
    public static class RequestData{
        /**
         * If left null, Gson drops it from the body, giving {}.
         */
        public String clientPushId; //这里是字符串
    }
    public RequestData data = new RequestData();
    public static class ResponseData{
        public int _nouse;//无实际用处
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject json_ret) {
            try {
                // Creating Gson inside the try makes no difference, because the catch covers only
                // the JsonParseException from fromJson.
                Gson gson = new Gson();
                data = gson.fromJson(json_ret.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("user.account.Logout", gson.toJson(data),"828599");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
