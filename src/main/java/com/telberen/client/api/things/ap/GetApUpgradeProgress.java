/*
 * Requests the upgrade state for one device and AP through buildSaasApi, returning version, status
 * and percent all as strings, so callers must convert percent themselves before using it as a
 * number.
 */
package com.telberen.client.api.things.ap;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetApUpgradeProgress extends SaasApiRequest {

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
	}

	public static class ResponseData {
		public String version;
		public String status;
		/**
		 * Gson keeps this as a string, so a numeric percent in the reply is read as its text form;
		 * for example, 42 becomes "42".
		 */
		public String percent;
	}


	public RequestData data = new RequestData();

	@Override
    public TelberenResponse createResponse() {
        return new Response();
    }

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi ("things.ap.GetApUpgradeProgress", gson.toJson(data), "788045");
	}



}
