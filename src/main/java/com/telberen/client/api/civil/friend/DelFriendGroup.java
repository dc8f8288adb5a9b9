/*
 * Deletes one friend group by id through "civil.friend.DelFriendGroup"; the body is just the
 * groupId as JSON, and the reply carries no meaningful field.
 */
package com.telberen.client.api.civil.friend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * Del FriendGroup
 */
public class DelFriendGroup  extends CivilApiRequest {
    /**
     * groupId is a primitive long, so if it is never set the request still goes out as
     * {"groupId":0}.
     */
    public static class RequestData {
        // the group id to be deleted 
        public long groupId;
    }
        
    public static class ResponseData {  
        public int _nouse;
    }
    
    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // this.data is the field; data alone is the JSONObject parameter.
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
        return buildCivilApi("civil.friend.DelFriendGroup", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public RequestData data = new RequestData();
}
