/*
 * Sends the "civil.scene.GetSceneDef" call with a channel, mode and device set in RequestData, and
 * maps the reply into a list of DefsElement entries. build serializes data with Gson when it is
 * called, so the fields must be set before that call. createResponse supplies the Response whose
 * parseData fills ResponseData.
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

public class GetSceneDef extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		public String channelId;

		public String mode;

		public String deviceId;

	}
	public static class Response extends CivilApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				// The JSONObject is turned back into text for Gson to parse. On a
				// JsonParseException the trace is printed and data stays null.
				data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData{
		public List<DefsElement> defs;
		
		{
			defs = new ArrayList<GetSceneDef.ResponseData.DefsElement>(); 
		}
		
		public static class DefsElement {
			public String type;

			public String status;

			public String mode;

			public String channelId;

			public String deviceId;
		}

	}
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		return buildCivilApi("civil.scene.GetSceneDef", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
