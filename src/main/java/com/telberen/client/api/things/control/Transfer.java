/*
 * Sends a things.control.Transfer call that carries a method, a url and a content string for a
 * device, and parses a reply whose object holds no used content. build turns data into JSON with
 * Gson, and the Response reads the reply object.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class Transfer  extends SaasApiRequest {
	public static class RequestData {
		public String deviceId;
		public String method;
		public String url;
		/**
		 * content is a plain String, so any JSON placed in it is sent as an escaped string and not
		 * as a nested object.
		 */
		public String content;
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
		return buildSaasApi("things.control.Transfer", gson.toJson(data), "883434");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
