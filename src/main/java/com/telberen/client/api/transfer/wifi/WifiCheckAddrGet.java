/*
 * Fetches an address from the /speed/server endpoint, which takes no device id. build serializes
 * data with Gson for buildSaasApi, and the Response from createResponse decodes addr.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class WifiCheckAddrGet extends SaasApiRequest {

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
		 * addr stays null if the reply omits it or fails to parse.
		 */
		public String addr;
	}

	public static class RequestData {
		public final String url = "/speed/server";
		/**
		 * _nouse is a primitive int, so Gson always writes it next to url, as 0 unless it is set.
		 */
		public int _nouse;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.wifi.WifiCheckAddrGet", gson.toJson(data), "1110248");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
