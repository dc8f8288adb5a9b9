/*
 * Queries the install parameters, country and mountMode, of the device named by deviceId. build
 * serializes data with Gson for buildSaasApi, and createResponse returns the Response whose
 * parseData fills data.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QueryInstallParam extends SaasApiRequest {
	public static class Response extends SaasApiResponse {
		@Override
		public void parseData(JSONObject obj) {
			Gson gson = new Gson();
			try {
				// data is a field declared below this method, so the order does not matter here;
				// on a parse failure it stays null.
				data = gson.fromJson(obj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public ResponseData data;
	}

	public static class ResponseData {
		public String country;
		public String mountMode;
	}

	public static class RequestData {
		public final String url = "/device/wifi/InstallParam/query";
		public String deviceId;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();

		return buildSaasApi("transfer.wifi.QueryInstallParam", gson.toJson(data), "1392811");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
