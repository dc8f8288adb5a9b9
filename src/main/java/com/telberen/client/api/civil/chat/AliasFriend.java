/*
 * Sends "civil.chat.AliasFriend" for a username, with an alias and a remark, and reads no payload
 * fields back. build() serializes data with Gson for buildCivilApi. createResponse() supplies the
 * Response whose parseData maps the reply into ResponseData.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class AliasFriend extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        public String username;

        /**
         * Gson omits null Strings, so leaving alias or remark unset drops that key from the
         * request instead of sending null.
         */
        public String alias;

        public String remark;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.chat.AliasFriend", gson.toJson(data));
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
