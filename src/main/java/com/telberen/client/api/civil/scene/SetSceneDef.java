/*
 * Sends a list of scene definitions to "civil.scene.SetSceneDef", and the reply carries no fields
 * the code reads. Callers add DefsElement entries to data.defs and then call build, which
 * serializes the whole RequestData with Gson.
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

public class SetSceneDef extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		public List<DefsElement> defs;
		
		{
			// The list starts empty so callers can add entries directly. With nothing added, the
			// body is {"defs":[]}.
			defs = new ArrayList<SetSceneDef.RequestData.DefsElement>(); 
		}
		
		public static class DefsElement {
			public String type;

			public String status;

			public String mode;

			public String channelId;

			public String deviceId;
		}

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
		// Gson leaves out null String fields by default, so an element with only type set is sent
		// with that one key.
		return buildCivilApi("civil.scene.SetSceneDef", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
