/*
 * Writes a list of timed scene rules through "civil.scene.SetScenePlan", using the same
 * RulesElement field names that GetScenePlan reads back. Rules go into data.rules before build
 * serializes them, and the response type holds only a placeholder int.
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

public class SetScenePlan extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		public List<RulesElement> rules;
		
		{
			rules = new ArrayList<SetScenePlan.RequestData.RulesElement>(); 
		}
		
		/**
		 * All five fields are strings, so times and period pass through as text with no parsing or
		 * checking here.
		 */
		public static class RulesElement {
			public String beginTime;

			public String state;

			public String mode;

			public String period;

			public String endTime;
		}

	}
	public static class Response extends CivilApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				// A failed parse only prints the trace and leaves data null.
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
		return buildCivilApi("civil.scene.SetScenePlan", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
