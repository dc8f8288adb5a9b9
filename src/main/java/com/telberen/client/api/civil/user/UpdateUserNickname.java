/*
 * Sends a new nickname to the update call and reads back a reply with no useful content. build
 * serializes the public data object with Gson and passes it, with the fixed method name, to the
 * inherited buildCivilApi. createResponse supplies the Response that maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 *
 .修改用户昵称
 <p>
 method name: civil.user.UpdateUserNickname
 */
public class UpdateUserNickname extends CivilApiRequest {

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // nickname is not checked for length or emptiness here; left null, it is dropped and the
        // body becomes {}.
        return buildCivilApi("civil.user.UpdateUserNickname", gson.toJson(data));
    }

    // ========== request data members ==========

    public static class RequestData {
        /**
         *
         * 昵称
         * mandatory : 1
         */
        public String nickname;

    }

    public RequestData data = new RequestData();


    // ========== response ==========

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         *
         * nouse
         * mandatory : 1
         */
        public int _nouse;

    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


}
