/*
 * Writes country and mountMode to the device named by deviceId, the counterpart of
 * QueryInstallParam's read. build serializes data, content included, with Gson for buildSaasApi,
 * and createResponse supplies the Response that decodes the reply.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetInstallParam extends SaasApiRequest {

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
		 * Only _nouse is mapped, so Gson drops any other values the reply carries.
		 */
		public int _nouse;
	}

	public static class RequestData {
		public final String url = "/device/wifi/InstallParam/config";
		public String deviceId;

		public static class Content {
			public String country;
			public String mountMode;
		}

		/**
		 * Content starts non-null so callers can assign content.country and content.mountMode
		 * without creating it.
		 */
		public Content content = new Content();
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();

		return buildSaasApi("transfer.wifi.SetInstallParam", gson.toJson(data), "1392802");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
