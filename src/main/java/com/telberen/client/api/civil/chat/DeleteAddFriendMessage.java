/*
 * Sends "civil.chat.DeleteAddFriendMessage" with one msgId and reads no payload fields from the
 * reply. build() serializes data with Gson and passes it to buildCivilApi. createResponse()
 * supplies the Response that maps the reply JSON into ResponseData.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class DeleteAddFriendMessage extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        /**
         * This is a primitive long, so an unset msgId is sent as 0 rather than left out.
         */
        public long msgId;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.chat.DeleteAddFriendMessage", gson.toJson(data));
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
