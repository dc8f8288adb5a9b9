/*
 * Queries the video direction set on one channel of a device. build() serializes the flat data
 * object (url, deviceId and channelId) with Gson for buildSaasApi. The Response maps the reply's
 * direction string into ResponseData.
 */
package com.telberen.client.api.transfer.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class VideoDirectionGet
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
		 * Left null if the reply has no direction key, or if parsing fails, since parseData only
		 * prints the exception.
		 */
		public	String direction;
	}
        public static class RequestData {
/**
 * The path ends with a slash, as do the other video paths in this package, and it goes into the
 * body as written.
 */
public final java.lang.String url ="/device/video/direction/query/";
	public String deviceId;
	public String channelId;
                        		}
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.media.VideoDirectionGet", gson.toJson(data), "922583");
    }
    
    public VideoDirectionGet()
    {
        data = new RequestData();
	}
}
