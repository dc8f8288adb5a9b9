/*
 * Sets the video direction on one channel of a device. The caller fills deviceId, channelId and
 * content.direction, and build() serializes data with Gson and passes it to buildSaasApi. The
 * Response parses the reply into a ResponseData with one int field.
 */
package com.telberen.client.api.transfer.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class VideoDirectionSet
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
		/**
		 * Created eagerly, so callers can set content.direction right after construction without a
		 * null check.
		 */
		public VideoDirectionSet.RequestData.Content content = new VideoDirectionSet.RequestData.Content();
		public static class Content {
		/**
		 * Sent as given, with no check on the value before serialization; a null leaves content as
		 * an empty JSON object.
		 */
		public	String direction;
	}
public final java.lang.String url ="/device/video/direction/config/";
	public String deviceId;
	public String channelId;
                        		}
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.media.VideoDirectionSet", gson.toJson(data), "896337");
    }
    
    public VideoDirectionSet()
    {
        data = new RequestData();
	}
}
