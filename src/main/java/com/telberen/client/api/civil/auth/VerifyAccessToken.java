/*
 * Sends "civil.auth.VerifyAccessToken" with an account and an accessToken. ResponseData holds only
 * _nouse, so no payload fields are read from the reply. build() serializes data with Gson for
 * buildCivilApi. createResponse() returns the Response that maps the reply JSON.
 */
package com.telberen.client.api.civil.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class VerifyAccessToken extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        public String account;

        /**
         * An unset accessToken is null, and Gson omits it, so the body would then carry only
         * account.
         */
        public String accessToken;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.auth.VerifyAccessToken", gson.toJson(data));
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
