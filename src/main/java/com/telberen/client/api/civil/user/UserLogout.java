/*
 * Sends the logout call and reads back a reply with no useful content. build serializes the
 * placeholder request object with Gson and passes it, with the fixed method name, to the inherited
 * buildCivilApi. createResponse supplies the Response that maps the reply onto ResponseData.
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
 用户注销退出
 <p>
 method name: civil.user.UserLogout
 */
public class UserLogout extends CivilApiRequest {

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The request holds only the int _nouse, which Gson always writes, so the body is
        // {"_nouse":0} unless a caller changes it.
        return buildCivilApi("civil.user.UserLogout", gson.toJson(data));
    }

    // ========== request data members ==========

    public static class RequestData {
        /**
         *
         * nouse
         */
        public int _nouse;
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
