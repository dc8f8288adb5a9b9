/*
 * Sends a things.control.SetGear call that carries a typed setting value for a device, channel and
 * serial, then parses a reply whose object holds no used content. Gson turns the fields of data
 * into JSON when build runs.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设置setting参数
 * 
 */
public class SetGear extends SaasApiRequest {
	public static class RequestData {
		public String deviceId;
		/**
		 * gear
		 */
		public String type;
		
		/**
		 * value is an int and always appears in the JSON, as 0 if never set, while the String
		 * fields are dropped when they are null.
		 */
		public int value;
		
		public String chan;
		
		public String sn;
	}
	
	public static class ResponseData {
		public int _nouse;
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject d) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(d.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}	
	}
	
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("things.control.SetGear", gson.toJson(data), "1424441");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
