/*
 * Sends a "civil.encrypt.AddSecretKey" call whose body is the JSON form of a device id, secret key
 * and access token, and reads back a reply with no meaningful field. The caller fills data first.
 * build then serializes it with Gson and passes the method name and JSON to buildCivilApi.
 * createResponse supplies the Response that turns the reply's JSON object into ResponseData.
 */
package com.telberen.client.api.civil.encrypt;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * Add SecretKey 
 */
public class AddSecretKey  extends CivilApiRequest {
    public static class RequestData {
        public String deviceId;  
        
        public String secretKey;
        
        public String accessToken;
    }
        
    public static class ResponseData {  
    	public int _nouse;
    }
    
    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // Goes through toString because Gson reads text, not the org.json tree; on a parse
                // error the trace is printed and data stays null.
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
        return buildCivilApi("civil.encrypt.AddSecretKey", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public RequestData data = new RequestData();
}
