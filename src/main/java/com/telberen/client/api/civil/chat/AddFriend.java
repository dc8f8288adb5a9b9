/*
 * Sends "civil.chat.AddFriend" with a single username and reads no payload fields from the reply.
 * build() serializes data with Gson at call time, so username must be set before it is called.
 * createResponse() returns the Response that maps the reply JSON.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class AddFriend extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        public String username;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.chat.AddFriend", gson.toJson(data));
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
                // A JsonParseException is only printed, so after a malformed reply data remains
                // null.
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
