/*
 * Writes encoding settings for the streams of one device channel. The caller adds StreamElement
 * entries to data.content.stream and sets deviceId and channelId. build() serializes data with
 * Gson and passes it to buildSaasApi, and the Response parses the reply into a ResponseData with
 * one int field.
 */
package com.telberen.client.api.transfer.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class VideoEncodeParaSet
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
		public VideoEncodeParaSet.RequestData.Content content = new VideoEncodeParaSet.RequestData.Content();
		public static class Content {
		/**
		 * The element shape matches VideoEncodeParaGet's response, so settings read there can be
		 * copied field by field into this list.
		 */
		public java.util.List<com.telberen.client.api.transfer.media.VideoEncodeParaSet.RequestData.Content.StreamElement> stream = new java.util.ArrayList<VideoEncodeParaSet.RequestData.Content.StreamElement>();
		public static class StreamElement {
		public	String streamType;
		public	String resolution;
		/**
		 * bitRate, fps and gop are primitives and always serialized, so an unfilled element sends
		 * zeros for them while its null strings are omitted.
		 */
		public	int bitRate;
		public	int fps;
		public	int gop;
	}
	}
public final java.lang.String url ="/device/video/encode/config/";
	public String deviceId;
	public String channelId;
                        		}
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Uses the same code string as VideoEncodeParaGet; only the method name and the body
        // differ between the two calls.
        return buildSaasApi("transfer.media.VideoEncodeParaSet", gson.toJson(data), "940508");
    }
    
    public VideoEncodeParaSet()
    {
        data = new RequestData();
	}
}
