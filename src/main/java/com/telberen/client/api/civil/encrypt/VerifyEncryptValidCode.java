/*
 * Sends a phone number and a verification code to "civil.encrypt.VerifyEncryptValidCode" and reads
 * back whether the code is valid, an expiry value and an access token. Gson serializes the request
 * fields at build time. Response maps the reply's JSON object onto ResponseData, matching keys to
 * field names.
 */
package com.telberen.client.api.civil.encrypt;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * Verify EncryptValidCode 
 */
public class VerifyEncryptValidCode  extends CivilApiRequest {
    public static class RequestData {
        // the user's phone number 
        public String phoneNumber;
        
        // verify code
        public String validCode;
    }
    
    /**
     * Fields missing from the reply keep Java defaults: valid false, expires 0, accessToken null.
     */
    public static class ResponseData {
        
        // true means the code is valid 
        public boolean valid;

        // expires time
        public long expires;

        // the token string
        public String accessToken;
    }
    
    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        
        public ResponseData data;
    }   

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // With Gson's default settings a null phoneNumber or validCode is left out of the JSON,
        // not sent as null.
        return buildCivilApi("civil.encrypt.VerifyEncryptValidCode", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public RequestData data = new RequestData();
}
