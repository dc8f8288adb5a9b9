/*
 * Reads the encoding settings of one device channel, one entry per stream. build() serializes the
 * flat data object with Gson for buildSaasApi. parseData maps the reply's stream array into
 * StreamElement objects carrying streamType, resolution, bitRate, fps and gop.
 */
package com.telberen.client.api.transfer.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class VideoEncodeParaGet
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
		 * Initialized empty, so a reply without a stream key yields an empty list rather than null
		 * after Gson maps it.
		 */
		public java.util.List<com.telberen.client.api.transfer.media.VideoEncodeParaGet.ResponseData.StreamElement> stream = new java.util.ArrayList<VideoEncodeParaGet.ResponseData.StreamElement>();
		public static class StreamElement {
		public	String streamType;
		public	String resolution;
		/**
		 * The int fields stay 0 when the reply omits them. A JSON value with a fraction, or one
		 * beyond int range, makes Gson throw a JsonParseException subtype, which parseData catches
		 * and prints.
		 */
		public	int bitRate;
		public	int fps;
		public	int gop;
	}
	}
        public static class RequestData {
public final java.lang.String url ="/device/video/encode/query/";
	public String deviceId;
	public String channelId;
                        		}
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.media.VideoEncodeParaGet", gson.toJson(data), "940508");
    }
    
    public VideoEncodeParaGet()
    {
        data = new RequestData();
	}
}
