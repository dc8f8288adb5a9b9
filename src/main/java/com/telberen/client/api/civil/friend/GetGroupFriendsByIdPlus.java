/*
 * Lists a friend group's members through "civil.friend.GetGroupFriendsByIdPlus", with groupId as
 * the only input. Each FriendsElement holds an alias, a nickname, share and auth counts, a userId,
 * an icon, a remark and an account string. It has no online flag and no phone or email fields, and
 * Gson fills each field by exact key name.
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
 * GetGroupFriendsById Plus
 */
public class GetGroupFriendsByIdPlus  extends CivilApiRequest {
    public static class RequestData {
        // the group id 
        public long groupId;
    }
    
    public static class ResponseData {
        public List<FriendsElement> friends; 
        {
            // Gson calls the no-argument constructor, so this runs and friends is empty rather
            // than null when the reply has no friends key.
            friends =  new ArrayList<FriendsElement>();
        }
        
        public static class FriendsElement {
            public String alias;    
            public String nickname; 
            /**
             * The three counts stay 0 when an entry does not include them.
             */
            public int shareDevCount;
            public int authCount;
            public int shareCount;
            public String userId;     
            public String userIcon;     
            public String remark;       
            public String account;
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
        // An unset groupId is serialized as 0, since primitives are always written.
        return buildCivilApi("civil.friend.GetGroupFriendsByIdPlus", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public RequestData data = new RequestData();
}
