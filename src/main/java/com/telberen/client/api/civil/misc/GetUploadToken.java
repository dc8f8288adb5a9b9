/*
 * Wraps the remote call civil.misc.GetUploadToken: build serializes data.mode with Gson, and
 * parseData reads an uploadUrl and an uploadToken from the reply.
 */
package com.telberen.client.api.civil.misc;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetUploadToken extends CivilApiRequest {
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.misc.GetUploadToken", gson.toJson(this.data));
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		/**
		 * Because mode is an int, it is always sent, as 0 if never set, unlike the String request
		 * fields elsewhere in this package, which Gson drops when null.
		 */
		public int mode;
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
		public String uploadUrl;
		public String uploadToken;
	}
}
