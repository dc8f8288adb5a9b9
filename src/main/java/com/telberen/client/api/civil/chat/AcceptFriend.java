/*
 * Sends "civil.chat.AcceptFriend" naming a username and an accept flag, and reads no payload
 * fields from the reply. build() serializes data with Gson and hands it to buildCivilApi.
 * createResponse() returns the Response that maps the reply into ResponseData.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class AcceptFriend extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        public String username;

        /**
         * This is a primitive boolean, so a request whose flag is never set sends accept as false.
         */
        public boolean accept;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.chat.AcceptFriend", gson.toJson(data));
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
