/*
 * Asks the device named by deviceId to run an upgrade from content.packageUrl, with no serial
 * number and at a different url than RemoteUpgradeExcute. build serializes data with Gson for
 * buildSaasApi, and createResponse supplies the Response that decodes the reply.
 */
package com.telberen.client.api.transfer.upgrade;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UpgradeExcute extends SaasApiRequest {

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
		public final String url = "/device/upgrade/excute";
		public String deviceId;
		public static class Content {
			public String packageUrl;
		}
		public Content content = new Content();
	}

	public static class ResponseData {
		public int _nouse;
	}

	/**
	 * Gson omits null fields by default, so an unset deviceId or packageUrl is left out of the
	 * body rather than sent as null.
	 */
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.upgrade.UpgradeExcute", gson.toJson(data), "968425");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
