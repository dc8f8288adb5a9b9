/*
 * Reads upgrade progress for the device named by deviceId, with no content block. build serializes
 * data with Gson for buildSaasApi, and the Response from createResponse decodes percent, version
 * and status as strings.
 */
package com.telberen.client.api.transfer.upgrade;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UpgradePercentGet extends SaasApiRequest {

	public static class Response extends SaasApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject obj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(obj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class RequestData {
		/**
		 * url is a final instance field, so Gson serializes it along with deviceId and the body
		 * always names this endpoint.
		 */
		public final String url = "/device/upgrade/process";
		public String deviceId;
	}

	public static class ResponseData {
		/**
		 * All three arrive as strings, and any that the reply lacks stay null.
		 */
		public String percent;
		public String version;
		public String status;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.upgrade.UpgradePercentGet", gson.toJson(data), "922583");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
