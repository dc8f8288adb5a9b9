/*
 * Creates a friend group named by groupName through "civil.friend.AddFriendGroup" and reads the
 * new group's id from the reply. Gson serializes the name when build runs, and Response maps the
 * reply JSON onto ResponseData.
 */
package com.telberen.client.api.civil.friend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * Add FriendGroup 
 */
public class AddFriendGroup  extends CivilApiRequest {
    public static class RequestData {
        // group name
        public String groupName;
    }
        
    public static class ResponseData {  
        /**
         * Stays 0 if the reply has no groupId key.
         */
        public long groupId;
    }
    
    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        
        public ResponseData data;
    }   

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Gson's defaults drop a null groupName, so the body then becomes {}.
        return buildCivilApi("civil.friend.AddFriendGroup", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public RequestData data = new RequestData();
}
