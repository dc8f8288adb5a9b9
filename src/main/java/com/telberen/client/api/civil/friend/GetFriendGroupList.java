/*
 * Fetches friend groups through "civil.friend.GetFriendGroupList" with no real input. Response
 * converts the reply JSON with Gson into a list of GroupsElement. Each entry carries an id, a
 * name, an isAuth flag and a cover string.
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
 * Get FriendGroupList  
 */
public class GetFriendGroupList  extends CivilApiRequest {
    public static class RequestData {
    	/**
    	 * Never set, so every request body is {"_nouse":0}.
    	 */
    	public int _nouse;
    }
    
    public static class ResponseData {
        // available groups
    	public List<GroupsElement> groups;  {
    		// Gson builds ResponseData with its no-argument constructor, so this initializer runs
    		// and groups stays an empty list when the reply has no groups key.
    		groups =  new ArrayList<GroupsElement>();
    	}
    	public static class GroupsElement {
            // the group id
    		public long groupId;
    		public String groupName;  
    		/**
    		 * Defaults to false when the key is missing from an entry, and groupId defaults to 0.
    		 */
    		public boolean isAuth;      
    		public String groupCover;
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
        return buildCivilApi("civil.friend.GetFriendGroupList", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public RequestData data = new RequestData();
}
