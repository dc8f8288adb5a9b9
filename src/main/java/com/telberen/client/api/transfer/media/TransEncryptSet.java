/*
 * Sets the encryption mode for a device's media transfer. The caller fills data.deviceId and
 * data.content.encryptMode, and build() turns data into JSON with Gson and passes it to
 * buildSaasApi. The Response from createResponse() parses the reply into a ResponseData holding a
 * single int.
 */
package com.telberen.client.api.transfer.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TransEncryptSet
        extends SaasApiRequest {
    public RequestData data;
         	public static class Response extends SaasApiResponse {
		@Override
		public void parseData(JSONObject jsonObject) {
	        Gson gson = new Gson();
	        try {
	            // Parse failures are printed rather than thrown, so data stays null for a fresh
	            // Response.
	            data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
				}
		public ResponseData data;
                                                        	        }
    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
        public static class ResponseData {
		public	int _nouse;
	}
        public static class RequestData {
		public TransEncryptSet.RequestData.Content content = new TransEncryptSet.RequestData.Content();
		public static class Content {
		/**
		 * Gson's default null handling drops a null encryptMode, which leaves content serialized
		 * as an empty object.
		 */
		public	String encryptMode;
	}
public final java.lang.String url ="/device/media/trans/encrypt/config";
	public String deviceId;
                        		}
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.media.TransEncryptSet", gson.toJson(data), "982736");
    }
    
    public TransEncryptSet()
    {
        data = new RequestData();
	}
}
