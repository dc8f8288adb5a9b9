/*
 * Sends a things.control.StopSiren call that names only a device, and parses a reply whose object
 * holds no used content. build turns data into JSON with Gson and passes it to buildSaasApi.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 停止门铃警报指令
 */
public class StopSiren  extends SaasApiRequest {
	public static class RequestData {
		/**
		 * If deviceId is left null, Gson by default writes the body as {}.
		 */
		public String deviceId;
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
				// On a JsonParseException the error is only printed and data stays null on a fresh
				// Response.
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
		return buildSaasApi("things.control.StopSiren", gson.toJson(data), "857696");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
