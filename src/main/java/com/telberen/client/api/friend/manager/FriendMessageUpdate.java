/*
 * Sends friend.manager.FriendMessageUpdate with an action string and a msgId, following the same
 * build, createResponse and parseData path as the other friend calls.
 */
package com.telberen.client.api.friend.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class FriendMessageUpdate extends SaasApiRequest {
    

    public static class RequestData {
        
        /**
         * Left out of the request when null, because Gson skips null fields by default; action "x"
         * with msgId 5 gives {"action":"x","msgId":5}.
         */
        public String action;
        
        public long msgId;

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
        return buildSaasApi("friend.manager.FriendMessageUpdate", gson.toJson(this.data), "1226760");
    }

    @Override
    public TelberenResponse createResponse() {
        // Returns a new Response each time, so one reply's data never carries into another.
        return new Response();
    }
}
