/*
 * Requests a message list via friend.manager.FriendMessageListGet: msgId and count in data are
 * serialized by build, and parseData binds each element of the reply's messageList array to a
 * MessageListElement carrying user fields, a msgId and an int status.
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

public class FriendMessageListGet extends SaasApiRequest {
    

    public static class RequestData {
        
        /**
         * Both fields are primitives and always sent: msgId 0 with count 20 gives
         * {"msgId":0,"count":20}.
         */
        public long msgId;
        
        public int count;

    }

    public static class ResponseData {
        

        public static class MessageListElement {
            
            public long userId;
            
            public String nickname;
            
            public String userIcon;
            
            public long msgId;
            
            public int status;

        }
        /**
         * Empty by default, so a reply lacking messageList yields an empty list rather than null.
         */
        public List<MessageListElement> messageList = new ArrayList<>();

    }

    public static class Response extends SaasApiResponse {
        
        public ResponseData data;

        @Override
        public void parseData(JSONObject jdata) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is only printed, so after a failed first parse data is
                // still null.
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
        return buildSaasApi("friend.manager.FriendMessageListGet", gson.toJson(this.data), "1226760");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
