/*
 * Polls upgrade progress for the unit with serial sn on the device named by deviceId. build
 * serializes data with Gson for buildSaasApi, and the Response from createResponse decodes
 * percent, version and status.
 */
package com.telberen.client.api.transfer.upgrade;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class RemoteUpgradePercentGet extends SaasApiRequest {

	public static class Response extends SaasApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject obj) {
			Gson gson = new Gson();
			try {
				// Keys absent from the reply leave the matching String null, so callers must
				// null-check percent, version and status.
				data = gson.fromJson(obj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class RequestData {
		public final String url = "/device/access/device/upgrade/process";
		public String deviceId;
		public static class Content {
			public String sn;
		}
		/**
		 * Content is created up front so callers can set content.sn directly.
		 */
		public Content content = new Content();
	}

	public static class ResponseData {
		public String percent;
		public String version;
		public String status;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.upgrade.RemoteUpgradePercentGet", gson.toJson(data), "978959");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
