/*
 * Queries a device's light status and returns it as one string. The request holds only deviceId
 * and the fixed url. build turns it into JSON with Gson and passes it to buildSaasApi, and
 * parseData reads the reply's status into ResponseData.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class LightStatusGet extends SaasApiRequest {
	public static class RequestData {
		public final String url = "/device/light/status/query";
		public String deviceId;
	}
	
	public static class ResponseData {
		/**
		 * Null when the reply has no status key.
		 */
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
		return buildSaasApi("transfer.device.LightStatusGet", gson.toJson(data), "1012389");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
