/*
 * Sends "civil.auth.ModifyAccountPassword" carrying an account, a password and an accessToken, and
 * reads no payload fields from the reply. The JSON body is produced once, inside build(), so all
 * three fields must be filled before that call. Response.parseData then maps the reply through
 * Gson.
 */
package com.telberen.client.api.civil.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class ModifyAccountPassword extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        public String account;

        public String password;

        public String accessToken;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.auth.ModifyAccountPassword", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * The reply class keeps only this int, so Gson drops every other key the server returns.
         */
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
