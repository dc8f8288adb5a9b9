/*
 * Moves a device channel to a horizontal, vertical and zoom position. The caller sets deviceId,
 * channelId and the three doubles in data.content. build() serializes data with Gson and passes it
 * to buildSaasApi, and the returned Response maps the reply into a ResponseData that holds one int
 * field.
 */
package com.telberen.client.api.transfer.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class PtzLocationSet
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
		public	int _nouse;
	}
        public static class RequestData {
		public PtzLocationSet.RequestData.Content content = new PtzLocationSet.RequestData.Content();
		public static class Content {
		/**
		 * Primitive doubles are always serialized, so any of the three left unset goes out as 0.0
		 * instead of being omitted.
		 */
		public	double horizontal;
		public	double vertical;
		public	double zoom;
	}
public final java.lang.String url ="/device/ptz/location/config";
	public String deviceId;
	/**
	 * A single string here, while PtzLocationGet takes a list of channel ids.
	 */
	public String channelId;
                        		}
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.media.PtzLocationSet", gson.toJson(data), "1172087");
    }
    
    public PtzLocationSet()
    {
        data = new RequestData();
	}
}
