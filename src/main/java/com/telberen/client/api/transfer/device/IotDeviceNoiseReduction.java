/*
 * Sends a noise reduction request for an IoT device, identified by deviceId plus an imeiCode and
 * deviceModel in content. build serializes the current RequestData with Gson and passes it under
 * the API name to buildSaasApi. The reply is mapped to a ResponseData with a single int field.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class IotDeviceNoiseReduction extends SaasApiRequest {
	public static class RequestData {
		public final String url = "/iot/device/noise/reduction";
		public String deviceId;
		
		public static class Content{
			public String imeiCode;
			public String deviceModel;
		}
		
		public Content content = new Content();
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
				// jsonObject is turned back into text so Gson can bind it. A JsonParseException is
				// printed, and data stays null on a fresh Response.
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
		return buildSaasApi("transfer.device.IotDeviceNoiseReduction", gson.toJson(data), "1224402");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
