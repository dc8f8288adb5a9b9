/*
 * Sends an initialization request for one device, carrying only deviceId alongside the fixed url.
 * build serializes that RequestData with Gson and returns buildSaasApi's result. createResponse
 * supplies a Response that reads the reply into a ResponseData with one int field.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceInit extends SaasApiRequest{
	public static class RequestData {
		public final String url = "/device/init";
		/**
		 * If deviceId is left null, Gson omits the key, so the request JSON then holds only url.
		 */
		public String deviceId;
	}
	
	public static class ResponseData {
		public int _nouse;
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
		return buildSaasApi("transfer.device.DeviceInit", gson.toJson(data), "1137389");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
