/*
 * Writes stayTime and screenNum through "civil.screen.SetVedioScreen". These are the same two
 * values that GetVedioScreenSetting reads.
 */
package com.telberen.client.api.civil.screen;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class SetVedioScreen extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		/**
		 * Both are ints, so both are always serialized and an unset field goes out as 0. For
		 * example, setting only screenNum = 4 sends {"stayTime":0,"screenNum":4}.
		 */
		public int stayTime;

		public int screenNum;

	}
	public static class Response extends CivilApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				// The reply is mapped onto a placeholder. A parse error is printed and leaves data
				// null.
				data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData{
		public int _nouse;

	}
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		return buildCivilApi("civil.screen.SetVedioScreen", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
