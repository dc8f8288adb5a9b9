/*
 * Asks the server for the encrypt flag through "civil.encrypt.GetEncryptPermisson". The request
 * has no real input, and Gson converts the reply's JSON object into ResponseData.
 */
package com.telberen.client.api.civil.encrypt;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * GetEncryptPermisson 
 */
public class GetEncryptPermisson  extends CivilApiRequest {
    public static class RequestData {
    	/**
    	 * Never assigned here, so every request body is {"_nouse":0}.
    	 */
    	public int _nouse;
    }
    
    public static class ResponseData {
        //the encrypt flag
        public boolean encryptFlag;
    }
    
    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // If the reply lacks encryptFlag, the field keeps its default false, so false can
                // mean either off or missing.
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
        return buildCivilApi("civil.encrypt.GetEncryptPermisson", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public RequestData data = new RequestData();
}
