/*
 * Sends a "civil.encrypt.DeleteSecretKey" call carrying a device id and access token as Gson-built
 * JSON, and parses a reply that holds no meaningful field. build serializes data as it stands when
 * called, so its fields must be set first.
 */
package com.telberen.client.api.civil.encrypt;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * DeleteSecretKey 
 */
public class DeleteSecretKey  extends CivilApiRequest {
    public static class RequestData {
        public String deviceId;
        
        public String accessToken;
    }
    
    public static class ResponseData {
    	public int  _nouse;
    }
    
    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // this.data is the field; the bare name data here is the incoming JSONObject
                // parameter.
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
        // By default Gson leaves out fields that are still null, so an unset accessToken is absent
        // from the JSON rather than sent as null.
        return buildCivilApi("civil.encrypt.DeleteSecretKey", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    
    public RequestData data = new RequestData();
}
