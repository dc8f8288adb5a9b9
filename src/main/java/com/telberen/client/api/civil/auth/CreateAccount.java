/*
 * Sends "civil.auth.CreateAccount" with an account and a password, and reads no payload fields
 * from the reply. build() serializes data with Gson at the moment it is called, so both fields
 * must be set first. createResponse() gives the Response that maps the reply into ResponseData
 * with Gson.
 */
package com.telberen.client.api.civil.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class CreateAccount extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        /**
         * By default Gson leaves null Strings out of the JSON, so an unset account or password is
         * omitted rather than sent as null.
         */
        public String account;

        public String password;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.auth.CreateAccount", gson.toJson(data));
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
