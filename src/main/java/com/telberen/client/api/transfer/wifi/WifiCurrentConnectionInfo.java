/*
 * Reads the current wifi link of the device named by deviceId: whether it is enabled, its SSID,
 * intensity, channel and signal strength. build serializes data with Gson for buildSaasApi, and
 * the Response from createResponse decodes the reply.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class WifiCurrentConnectionInfo extends SaasApiRequest {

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
		 * Missing keys leave linkEnable false, intensity 0 and the string fields null.
		 */
		public boolean linkEnable;
		public String SSID;
		public int intensity;
		/**
		 * channel and sigStrength are held as strings, not numbers.
		 */
		public String channel;
		public String sigStrength;
	}

	public static class RequestData {
		public final String url = "/device/wifi/current";
		public String deviceId;

		public RequestData() {
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();

		return buildSaasApi("transfer.wifi.WifiCurrentConnectionInfo", gson.toJson(data), "1392374");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
