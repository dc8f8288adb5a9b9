/*
 * Wraps friend.manager.FriendMessageDelete, sending one msgId; build must run after data is
 * filled, since it serializes data at that moment.
 */
package com.telberen.client.api.friend.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class FriendMessageDelete extends SaasApiRequest {
    

    public static class RequestData {
        
        /**
         * Always serialized, even as 0: msgId 7 gives {"msgId":7}.
         */
        public long msgId;

    }

    public static class ResponseData {
        

        public int _nouse;

    }

    public static class Response extends SaasApiResponse {
        
        public ResponseData data;

        @Override
        public void parseData(JSONObject jdata) {
            Gson gson = new Gson();
            try {
                // Gson fills a fresh ResponseData from the reply text, leaving _nouse at 0 when
                // the key is absent; a JsonParseException is printed and leaves data unchanged.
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
        return buildSaasApi("friend.manager.FriendMessageDelete", gson.toJson(this.data), "1226760");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
