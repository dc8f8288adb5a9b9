/*
 * Sends a things.control.SetZoomFocus call for one channel of a device and reads a zoomFocus
 * number back from the reply. build turns data into JSON with Gson, and the Response maps the
 * reply object onto ResponseData.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetZoomFocus  extends SaasApiRequest {
	public static class RequestData {
		public String deviceId;
		public String channelId;
		/**
		 * point
		 */
		public String type;
		/**
		 * Gson writes a double as a JSON number, so 1.5 goes out as 1.5 and an unset value as 0.0.
		 */
		public double zoomFocus;
	}
	
	public static class ResponseData {
		/**
		 * This is filled from the reply's zoomFocus key and stays 0.0 when that key is absent,
		 * while data stays null if parsing fails.
		 */
		public double zoomFocus;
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
		return buildSaasApi("things.control.SetZoomFocus", gson.toJson(data), "858772");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
