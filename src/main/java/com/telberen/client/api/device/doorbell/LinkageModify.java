/*
 * Sends doorId, oldBellId and newBellId to the device.doorbell.LinkageModify SaaS method: build()
 * serializes data with Gson for buildSaasApi and parseData maps the reply onto a ResponseData
 * holding one int.
 */
package com.telberen.client.api.device.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class LinkageModify extends SaasApiRequest {
	public RequestData data;

	public LinkageModify() {
		data = new RequestData();
	}

	@Override public TelberenResponse createResponse() {
		return new Response();
	}

	@Override public boolean build() {
		Gson gson = new Gson();
		// All three fields are Strings, so any left null is omitted; with only doorId "d1" set the
		// body is {"doorId":"d1"}.
		return buildSaasApi("device.doorbell.LinkageModify", gson.toJson(data), "980259");

	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(object.toString(), ResponseData.class);

			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData{
		public int _nouse;
	}

	
	public static class RequestData {
		public String doorId;
		public String newBellId;
		public String oldBellId;
	}

	
}
