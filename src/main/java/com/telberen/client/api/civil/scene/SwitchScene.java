/*
 * Asks for a change to the given mode through "civil.scene.SwitchScene" and reads no content from
 * the reply.
 */
package com.telberen.client.api.civil.scene;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class SwitchScene extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		/**
		 * This is the only request field. If it is left null, Gson omits it and the body is {}.
		 */
		public String mode;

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
		public int _nouse;

	}
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		// The method name and the JSON body are passed together, and the boolean result comes
		// straight from buildCivilApi.
		return buildCivilApi("civil.scene.SwitchScene", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
