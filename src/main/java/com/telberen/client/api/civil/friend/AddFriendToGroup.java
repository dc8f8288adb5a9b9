/*
 * Adds friends, named by username, to a group through "civil.friend.AddFriendToGroup". The caller
 * sets groupId and appends FriendsElement entries to the pre-built friends list. build then
 * serializes it with Gson, for example {"groupId":5,"friends":[{"username":"a"}]}. The reply
 * carries no meaningful field.
 */
package com.telberen.client.api.civil.friend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Add FriendToGroup 
 */
public class AddFriendToGroup  extends CivilApiRequest {
    public static class RequestData {
        // the group id
        public long groupId;
        
        // the group friends to be added
        public List<FriendsElement> friends; {
        	// Runs on every construction, so friends is an empty list rather than null until
        	// reassigned; with nothing added, Gson writes "friends":[].
        	friends =  new ArrayList<FriendsElement>();
        }
        public static class FriendsElement {
        	public String username;
        }
    }
        
    public static class ResponseData {  
    	public int  _nouse;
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
        // groupId is a primitive, so an unset id is sent as 0.
        return buildCivilApi("civil.friend.AddFriendToGroup", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public RequestData data = new RequestData();
}
