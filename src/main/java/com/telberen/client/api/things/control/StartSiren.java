/*
 * Sends a things.control.StartSiren call with a device and its local time, and parses a reply that
 * carries a local time string and a duration in seconds. build turns data into JSON with Gson, and
 * the Response maps the reply onto ResponseData.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 开启门铃警报指令
 */
public class StartSiren  extends SaasApiRequest {
	public static class RequestData {
		public String deviceId;
		/**
		 * 当地时间，格式为：2015-03-04T11:38:36.000Z 
		 */
		public String clientLocalTime;
	}
	
	public static class ResponseData {
		/**
		 * Gson copies the reply's clientLocalTime as a plain string with no date parsing, and time
		 * stays 0 when the reply lacks that key.
		 */
		public String clientLocalTime;
		/**
		 * 需要持续的时间，单位秒
		 */
		public int time;
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject d) {
			Gson gson = new Gson();
			try {
				// If parsing fails the error is only printed and data stays null, so callers
				// should check data before reading time.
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
		return buildSaasApi("things.control.StartSiren", gson.toJson(data), "858399");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
