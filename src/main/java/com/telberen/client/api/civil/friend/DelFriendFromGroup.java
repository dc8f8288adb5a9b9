/*
 * Removes friends, named by username, from a group through "civil.friend.DelFriendFromGroup".
 * Callers set groupId and add one FriendsElement per friend to the list before build serializes it
 * with Gson. The reply holds no meaningful field and is mapped onto ResponseData.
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
 * DelFriend FromGroup  
 */
public class DelFriendFromGroup  extends CivilApiRequest {
    public static class RequestData {
        // the group id
        public long groupId;
        
        // the friends to be deleted 
        public List<FriendsElement> friends; {
        	// The list starts empty; sending it empty yields "friends":[] in the body, and an
        	// unset groupId is sent as 0.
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
                // A failed parse leaves data null and only prints the stack trace, so the error
                // does not reach the caller from here.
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
        return buildCivilApi("civil.friend.DelFriendFromGroup", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public RequestData data = new RequestData();
}
