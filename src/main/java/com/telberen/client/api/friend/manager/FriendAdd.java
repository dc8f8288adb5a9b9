/*
 * Sends the friend.manager.FriendAdd call: a caller sets the account in data, build turns data
 * into JSON with Gson and passes it to buildSaasApi, and the Response from createResponse maps the
 * reply onto ResponseData in parseData.
 */
package com.telberen.client.api.friend.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class FriendAdd extends SaasApiRequest {
    

    public static class RequestData {
        
        public String account;

    }

    public static class ResponseData {
        

        public int _nouse;

    }

    public static class Response extends SaasApiResponse {
        
        public ResponseData data;

        @Override
        public void parseData(JSONObject jdata) {
            Gson gson = new Gson();
            try {
                // The JSONObject is turned back into a string so Gson can bind it; if binding
                // throws, the stack trace is printed and data stays null.
                data = gson.fromJson(jdata.toString(), ResponseData.class);
            } catch (JsonParseException jsone) {
                jsone.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("friend.manager.FriendAdd", gson.toJson(this.data), "1226760");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
