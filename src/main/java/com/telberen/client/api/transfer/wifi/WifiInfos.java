/*
 * Lists the wifi networks that the device named by deviceId reports, plus its enable flag. build
 * serializes data with Gson for buildSaasApi, and the Response from createResponse decodes each
 * network into an InfosElement.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WifiInfos extends SaasApiRequest {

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
		public static class InfosElement {
			public String status;
			public String auth;
			/**
			 * intensity defaults to 0 when absent, and the other fields default to null.
			 */
			public int intensity;
			public String SSID;
			public String BSSID;
		}

		/**
		 * enable is held as a String, and infos stays an empty list when the reply has no infos
		 * key.
		 */
		public String enable;
		public List<InfosElement> infos = new ArrayList<InfosElement>();
	}

	public static class RequestData {
		public final String url = "/device/wifi/info";
		public String deviceId;

		public RequestData() {
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();

		return buildSaasApi("transfer.wifi.WifiInfos", gson.toJson(data), "989961");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
