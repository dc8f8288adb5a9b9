/*
 * Fetches friends through friend.manager.FriendListGet: the userId list in data becomes the
 * request JSON, and parseData binds each element of the reply's friendList array to a
 * FriendListElement. Gson ignores unknown keys, and keys missing from an element leave its fields
 * at null or 0.
 */
package com.telberen.client.api.friend.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FriendListGet extends SaasApiRequest {
    

    public static class RequestData {
        
        /**
         * Sent as a JSON array: ids 1 and 2 give {"userId":[1,2]}, and an empty list gives
         * {"userId":[]}.
         */
        public List<Long> userId = new ArrayList<>();

    }

    public static class ResponseData {
        

        public static class FriendListElement {
            
            public long userId;
            
            public String nickname;
            
            public String account;
            
            public String remark;
            
            public String alias;
            
            public String userIcon;

        }
        /**
         * Starts empty, so a reply without friendList still reads as an empty list, though an
         * explicit null in the JSON replaces it with null.
         */
        public List<FriendListElement> friendList = new ArrayList<>();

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
        return buildSaasApi("friend.manager.FriendListGet", gson.toJson(this.data), "1320585");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
