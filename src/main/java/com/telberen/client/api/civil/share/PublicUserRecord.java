/*
 * Sends a userRecordId and a title to "civil.share.PublicUserRecord" and receives a pageUrl and a
 * token, the same reply shape as PublicCloudRecord.
 */
package com.telberen.client.api.civil.share;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class PublicUserRecord extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		public long userRecordId;

		/**
		 * If title is null, Gson drops it and the body holds only the id.
		 */
		public String title;

	}
	public static class Response extends CivilApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				// data stays null on a parse failure, and missing keys leave the matching strings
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
		return buildCivilApi("civil.share.PublicUserRecord", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
