/*
 * Reads the horizontal, vertical, zoom, focal and fov position values of a device's channels.
 * build() serializes data to JSON with Gson for buildSaasApi, and the Response's parseData fills
 * ResponseData with the five doubles from the reply.
 */
package com.telberen.client.api.transfer.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class PtzLocationGet
        extends SaasApiRequest {
    public RequestData data;
         	public static class Response extends SaasApiResponse {
		@Override
		public void parseData(JSONObject jsonObject) {
	        Gson gson = new Gson();
	        try {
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
		/**
		 * Any of these keys absent from the reply stays 0.0, the double default, so a real zero
		 * cannot be told apart from a missing value.
		 */
		public	double vertical;
		public	double focal;
		public	double horizontal;
		public	double fov;
		public	double zoom;
	}
        public static class RequestData {
public final java.lang.String url ="/device/ptz/location/query";
	/**
	 * There is no content wrapper here: url, this list and deviceId sit directly at the top level
	 * of the JSON body, and the list goes out as an array even when empty.
	 */
	public java.util.List<String> channelId = new java.util.ArrayList<String>();
	public String deviceId;
                        		}
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.media.PtzLocationGet", gson.toJson(data), "1011863");
    }
    
    public PtzLocationGet()
    {
        data = new RequestData();
	}
}
