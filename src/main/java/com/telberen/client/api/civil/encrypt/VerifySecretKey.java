/*
 * Checks a device id and secret key pair through "civil.encrypt.VerifySecretKey" and returns
 * validity, an expiry value and an access token. build turns data into JSON with Gson and passes
 * it with the method name to buildCivilApi. createResponse gives the Response whose parseData
 * fills ResponseData from the reply.
 */
package com.telberen.client.api.civil.encrypt;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * Verify SecretKey 
 */
public class VerifySecretKey  extends CivilApiRequest {
    public static class RequestData {
        // the client device id
        public String deviceId;
        
        // the secretKey
        public String secretKey;
    }
    
    /**
     * Missing reply fields stay at Java defaults, so valid is false and accessToken is null when
     * the server leaves them out.
     */
    public static class ResponseData {
        
        // true means the secret key is valid 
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
        return buildCivilApi("civil.encrypt.VerifySecretKey", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    /**
     * Created along with the request so callers can assign fields directly; both strings start
     * null.
     */
    public RequestData data = new RequestData();
}
