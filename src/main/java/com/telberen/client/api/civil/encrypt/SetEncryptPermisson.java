/*
 * Sends the encrypt flag to the server through "civil.encrypt.SetEncryptPermisson" as a one-field
 * JSON body, and parses a reply with no meaningful content. Set data.encryptFlag before build,
 * because build serializes the value it holds at that moment.
 */
package com.telberen.client.api.civil.encrypt;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * SetEncryptPermisson 
 */
public class SetEncryptPermisson  extends CivilApiRequest {
    /**
     * encryptFlag is a primitive, so Gson always writes it; if it is left unset, it is sent as
     * false.
     */
    public static class RequestData {
        //set encrypt 
    	public boolean encryptFlag;
    }
    
    public static class ResponseData {
    	public int _nouse;
    }
    
    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException the trace is printed and data stays null, so callers
                // should check it before use.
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
        return buildCivilApi("civil.encrypt.SetEncryptPermisson", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public RequestData data = new RequestData();
}
