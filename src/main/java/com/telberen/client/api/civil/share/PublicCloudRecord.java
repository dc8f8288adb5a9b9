/*
 * Sends a record id with type, title and secretKey to "civil.share.PublicCloudRecord" and gets
 * back a pageUrl and a token.
 */
package com.telberen.client.api.civil.share;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class PublicCloudRecord extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		/**
		 * String fields left null are omitted by Gson, while recordId is always sent, as 0 if
		 * unset.
		 */
		public String type;

		public long recordId;

		public String title;

		public String secretKey;

	}
	public static class Response extends CivilApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				// data stays null when Gson throws. Otherwise, a missing pageUrl or token reads as
				// null.
				data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData{
		public String pageUrl;

		public String token;

	}
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		return buildCivilApi("civil.share.PublicCloudRecord", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
