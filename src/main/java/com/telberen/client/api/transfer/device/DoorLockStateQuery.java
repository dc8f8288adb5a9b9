/*
 * Queries a device's door lock state. The request carries just deviceId and url, and Gson reads
 * the reply into an objectType string and a state string. deviceId must be set before build,
 * because build serializes data once, at call time.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DoorLockStateQuery extends SaasApiRequest{
	public static class RequestData {
		 public final String url = "/device/doorlock/state/query";
		 public String deviceId;
	}
	
	public static class ResponseData {
		public String objectType;
		public String state;
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// Gson ignores keys in the reply other than objectType and state, and any of the
				// two that are missing stay null.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.DoorLockStateQuery", gson.toJson(data), "1238818");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
