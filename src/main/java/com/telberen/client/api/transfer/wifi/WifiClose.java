/*
 * Sends a close command for the wifi of the device named by deviceId. build serializes data with
 * Gson for buildSaasApi, and createResponse supplies the Response that decodes the reply.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class WifiClose extends SaasApiRequest {

	public static class Response extends SaasApiResponse {

		@Override
		public void parseData(JSONObject obj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(obj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public ResponseData data;
	}

	public static class ResponseData {
		/**
		 * Only _nouse is read from the reply, and other keys are ignored.
		 */
		public int _nouse;
	}

	public static class RequestData {
		public final String url = "/device/wifi/close";
		public String deviceId;

		public RequestData() {
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();

		// Returns whatever buildSaasApi reports; if deviceId is unset, Gson leaves it out of the
		// body.
		return buildSaasApi("transfer.wifi.WifiClose", gson.toJson(data), "1011863");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
