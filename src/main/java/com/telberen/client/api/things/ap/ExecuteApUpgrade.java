/*
 * Sends deviceId, apId and packageUrl through buildSaasApi, which, unlike the alarmdevice
 * requests, also takes a fixed third argument, and parses a reply that declares only _nouse.
 */
package com.telberen.client.api.things.ap;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ExecuteApUpgrade extends SaasApiRequest {

	public static class Response extends SaasApiResponse
	{
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsObject)
		{
			Gson gson = new Gson();
			try {
				data = gson.fromJson( jsObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class RequestData {
		public String deviceId;
		public String apId;
		public String packageUrl;
	}

	public static class ResponseData {
		public int _nouse;
	}


	public RequestData data = new RequestData();

	@Override
    public TelberenResponse createResponse() {
        return new Response();
    }

	@Override
	public boolean build() {
		Gson gson = new Gson();
		// The JSON is built from data at this call, so later changes to data are not sent unless
		// build runs again; the boolean result of buildSaasApi is returned unchanged.
		return buildSaasApi ("things.ap.ExecuteApUpgrade", gson.toJson(data), "788045");
	}



}
