/*
 * Builds a request asking a device, named by deviceId, to run an upgrade from packageUrl for the
 * unit with serial sn. build turns the whole RequestData tree into JSON with Gson and passes it to
 * buildSaasApi, and createResponse supplies the Response whose parseData decodes the reply.
 */
package com.telberen.client.api.transfer.upgrade;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class RemoteUpgradeExcute extends SaasApiRequest {

	public static class Response extends SaasApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject obj) {
			Gson gson = new Gson();
			try {
				// A malformed reply only prints a stack trace, which leaves data null on a fresh
				// Response.
				data = gson.fromJson(obj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class RequestData {
		public final String url = "/device/access/device/upgrade/excute";
		public String deviceId;
		public static class Content {
			public String packageUrl;
			public String sn;
		}
		public Content content = new Content();
	}

	public static class ResponseData {
		public int _nouse;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.upgrade.RemoteUpgradeExcute", gson.toJson(data), "978959");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
