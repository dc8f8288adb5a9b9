/*
 * Wraps the remote call civil.open.GetRealplayUrl: build serializes accessToken, deviceId,
 * channelId and streamId from data with Gson, and parseData reads a single resource string from
 * the reply.
 */
package com.telberen.client.api.civil.open;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetRealplayUrl extends CivilApiRequest {
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.open.GetRealplayUrl", gson.toJson(this.data));
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String accessToken;
		public String deviceId;
		public String channelId;
		/**
		 * Because streamId is a primitive, it is always sent, as 0 when unset, whereas Gson drops
		 * null String fields from the JSON.
		 */
		public int streamId;
	}	

	public static class Response extends CivilApiResponse {
		public ResponseData data;
	
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(json.toString(), ResponseData.class);
			} 
			catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData {
		public String resource;
	}
}
