/*
 * Renames a friend group through "civil.friend.UpdateFriendGroup", sending groupId and groupName
 * as Gson JSON and parsing a reply with no meaningful field.
 */
package com.telberen.client.api.civil.friend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * UpdateFriendGroup 
 */
public class UpdateFriendGroup  extends CivilApiRequest {
    /**
     * Set both fields before build: an unset name is omitted from the JSON and an unset id is sent
     * as 0.
     */
    public static class RequestData {
        // the group id
        public long groupId;   
        
        // the group name 
        public String groupName;
    }
    
    public static class ResponseData {
    	public int _nouse;
    }
    
    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // On malformed reply JSON the stack trace is printed and data stays null, so check
                // data before reading it.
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
        return buildCivilApi("civil.friend.UpdateFriendGroup", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public RequestData data = new RequestData();
}
