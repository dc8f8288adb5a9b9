/*
 * Asks "civil.scene.GetScenePlan" for the current mode and its list of time rules, with no real
 * input. Gson handles both directions: build turns data into the request body, and parseData turns
 * the reply back into ResponseData.
 */
package com.telberen.client.api.civil.scene;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetScenePlan extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		/**
		 * As the only field, this makes Gson send {"_nouse":0} as the body.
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
		public String nowMode;

		public List<RulesElement> rules;
		
		{
			// Gson creates ResponseData with its no-arg constructor, which runs this initializer.
			// A reply without "rules" therefore leaves an empty list rather than null.
			rules = new ArrayList<GetScenePlan.ResponseData.RulesElement>(); 
		}
		
		public static class RulesElement {
			public String beginTime;

			public String state;

			public String mode;

			public String period;

			public String endTime;
		}

	}
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		return buildCivilApi("civil.scene.GetScenePlan", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
