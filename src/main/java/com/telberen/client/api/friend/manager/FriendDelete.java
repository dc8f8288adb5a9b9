/*
 * Issues the friend.manager.FriendDelete call for one userId: build serializes data with Gson and
 * forwards the JSON, the API name and a fixed string to buildSaasApi, returning its boolean, while
 * createResponse gives a Response that fills ResponseData from the reply.
 */
package com.telberen.client.api.friend.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class FriendDelete extends SaasApiRequest {
    

    public static class RequestData {
        
        /**
         * A primitive, so it is always sent, as 0 when unset: userId 42 gives {"userId":42}.
         */
        public long userId;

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
        return buildSaasApi("friend.manager.FriendDelete", gson.toJson(this.data), "1226760");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
