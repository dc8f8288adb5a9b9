/*
 * Reads two integer screen settings from "civil.screen.GetVedioScreenSetting". SetVedioScreen
 * sends the same two field names back.
 */
package com.telberen.client.api.civil.screen;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetVedioScreenSetting extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		/**
		 * As the only field, this makes the serialized body {"_nouse":0} rather than {}.
		 */
		public int _nouse;

	}
	public static class Response extends CivilApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData{
		/**
		 * Both fields are primitives, so a reply missing either key yields 0, which cannot be told
		 * apart from a real 0.
		 */
		public int stayTime;
		public int screenNum;

	}
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		return buildCivilApi("civil.screen.GetVedioScreenSetting", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
