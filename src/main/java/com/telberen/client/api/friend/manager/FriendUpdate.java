/*
 * Sends userId, remark and alias to friend.manager.FriendUpdate; build serializes data and passes
 * buildSaasApi a fixed string different from the one used by the add and delete calls.
 */
package com.telberen.client.api.friend.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class FriendUpdate extends SaasApiRequest {
    

    public static class RequestData {
        
        public long userId;
        
        /**
         * Null strings are dropped from the JSON, so setting only userId 3 and remark "r" sends
         * {"userId":3,"remark":"r"} with no alias key.
         */
        public String remark;
        
        public String alias;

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
                // Gson binds the reply's string form; on failure only a stack trace is printed.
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
        return buildSaasApi("friend.manager.FriendUpdate", gson.toJson(this.data), "1317143");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
