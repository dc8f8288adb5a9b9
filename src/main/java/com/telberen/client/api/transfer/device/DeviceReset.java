/*
 * Sends a reset request for a device, with the kind of reset given as an int in content.type.
 * build serializes data with Gson at call time and hands it to buildSaasApi. The reply is parsed
 * into a ResponseData with one int field.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceReset extends SaasApiRequest {
	public static class RequestData {
		public final String url = "/device/reset";
		public String deviceId;
		public static class Content {
			/**
			 * type defaults to 0 and is always written, so an unset type still goes out as 0.
			 */
			public int type;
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
		return buildSaasApi("transfer.device.DeviceReset", gson.toJson(data), "1392374");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
