/*
 * Lists the members of one friend group through "civil.friend.GetGroupFriendsById", sending only
 * groupId. Response maps the reply with Gson into FriendsElement entries holding names, online
 * state, share and auth counts, identifiers and contact details. Keys are matched to field names
 * exactly, so a renamed field stops receiving its value.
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
 * GetGroupFriendsById
 */
public class GetGroupFriendsById  extends CivilApiRequest {
    public static class RequestData {
        // the group id 
        public long groupId;
    }
    
    public static class ResponseData {
    	public List<FriendsElement> friends; 
    	{
    		// Gson creates ResponseData through its no-argument constructor, so friends stays an
    		// empty list rather than null when the reply omits it.
    		friends =  new ArrayList<FriendsElement>();
    	}
    	
    	public static class FriendsElement {
    		public String alias;    
    		public String nickname; 
    		public boolean isOnline;
    		/**
    		 * The counts default to 0 and isOnline to false when an entry lacks those keys.
    		 */
    		public int shareDevCount;
    		public int authCount;
    		public int shareCount;
    		public String username;  
    		public String userId;     
    		public String userIcon;     
    		public String remark;       
    		public String phoneNumber;
    		public String email;
    	}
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
        // An unset groupId goes out as 0.
        return buildCivilApi("civil.friend.GetGroupFriendsById", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public RequestData data = new RequestData();
}
