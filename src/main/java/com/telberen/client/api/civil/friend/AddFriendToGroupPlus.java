/*
 * Adds friends, identified by userId, to a group through "civil.friend.AddFriendToGroupPlus".
 * Callers set groupId and append FriendsElement entries to the ready-made list before build. build
 * serializes them with Gson into a body such as {"groupId":5,"friends":[{"userId":"u1"}]}. The
 * reply has no meaningful field.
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
 * Add FriendToGroupPlus 
 */
public class AddFriendToGroupPlus  extends CivilApiRequest {
    public static class RequestData {
        // the group id
        public long groupId;
        
        // the group friends to be added
        public List<FriendsElement> friends; {
            // This instance initializer gives each RequestData its own empty list, so add can be
            // called at once without a null check.
            friends =  new ArrayList<FriendsElement>();
        }
        
        public static class FriendsElement {
            /**
             * An entry left with a null userId serializes as an empty object {} inside the array.
             */
            public String userId;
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
        return buildCivilApi("civil.friend.AddFriendToGroupPlus", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public RequestData data = new RequestData();
}
