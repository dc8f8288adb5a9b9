/*
 * Sends "civil.auth.VerifySignature" with a signMode, an account, a signature and the
 * stringToSign, and reads an accessToken from the reply. build() serializes data with Gson and
 * passes it, with the method name, to buildCivilApi. createResponse() returns the Response that
 * fills data from the reply JSON.
 */
package com.telberen.client.api.civil.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class VerifySignature extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        /**
         * This is a primitive int, so an untouched request still sends signMode as 0.
         */
        public int signMode;

        public String account;

        public String signature;

        public String stringToSign;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.auth.VerifySignature", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public String accessToken;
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
