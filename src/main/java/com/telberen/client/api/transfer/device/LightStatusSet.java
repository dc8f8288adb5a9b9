/*
 * Sends a light status configuration request for a device and reads a status string back. Only
 * deviceId and url go into the request JSON, since RequestData has no other instance fields. build
 * serializes it with Gson and calls buildSaasApi.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class LightStatusSet extends SaasApiRequest {
	public static class RequestData {
		public final String url = "/device/light/status/config";
		/**
		 * Must be set before build, which reads it only once, when serializing.
		 */
		public String deviceId;
	}
	
	public static class ResponseData {
		public String status;
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.LightStatusSet", gson.toJson(data), "1012389");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
