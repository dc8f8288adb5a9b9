/*
 * Queries the status of a device's serial board and returns it as a string. Only deviceId needs
 * setting before build, which serializes RequestData with Gson, fixed url included, and passes it
 * to buildSaasApi. parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceStatus extends SaasApiRequest{

	public static class RequestData {
		public final String url = "/device/serialBoard/query";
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
				// A reply lacking status leaves it null. A parse failure is printed, and data
				// stays null on a fresh Response.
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
		return buildSaasApi("transfer.device.DeviceStatus", gson.toJson(data), "1179753");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
