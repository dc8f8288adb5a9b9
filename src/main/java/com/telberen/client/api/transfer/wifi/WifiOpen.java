/*
 * Sends an open command for the wifi of the device named by deviceId. build serializes data with
 * Gson for buildSaasApi, and createResponse supplies the Response that decodes the reply.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class WifiOpen extends SaasApiRequest {

	public static class Response extends SaasApiResponse {

		@Override
		public void parseData(JSONObject obj) {
			Gson gson = new Gson();
			try {
				// Only _nouse is mapped from the reply; a parse error prints its trace and leaves
				// data null.
				data = gson.fromJson(obj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public ResponseData data;
	}

	public static class ResponseData {
		public int _nouse;
	}

	public static class RequestData {
		public final String url = "/device/wifi/open";
		public String deviceId;

		public RequestData() {
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();

		// The result is whatever buildSaasApi reports for this body.
		return buildSaasApi("transfer.wifi.WifiOpen", gson.toJson(data), "922583");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
