/*
 * Sends "civil.chat.AliasFriendPlus", which names the friend by userId, with an alias and a
 * remark, and reads no payload fields back. build() serializes data with Gson. createResponse()
 * returns the Response that maps the reply.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class AliasFriendPlus extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        public String userId;

        /**
         * Any of these three Strings that is null is left out of the JSON by Gson's default
         * settings.
         */
        public String alias;

        public String remark;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.chat.AliasFriendPlus", gson.toJson(data));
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
