/*
 * Sends "civil.chat.AcceptFriendPlus", which identifies the other party by userId rather than
 * username, along with an accept flag. The reply carries no fields this class reads. build()
 * serializes data with Gson. createResponse() supplies the Response that maps the reply.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class AcceptFriendPlus extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        public String userId;

        /**
         * If this is never set, Gson writes the primitive default, false.
         */
        public boolean accept;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.chat.AcceptFriendPlus", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jData) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
