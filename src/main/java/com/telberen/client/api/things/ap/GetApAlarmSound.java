/*
 * Sends only a deviceId through buildSaasApi and reads back the sound setting as a string; this
 * request carries no apId.
 */
package com.telberen.client.api.things.ap;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetApAlarmSound extends SaasApiRequest {

	public static class Response extends SaasApiResponse
	{
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsObject)
		{
			Gson gson = new Gson();
			try {
				// Any JsonParseException is printed and swallowed, leaving data null.
				data = gson.fromJson( jsObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class RequestData {
		/**
		 * If deviceId is left null, Gson omits it and the request body is an empty JSON object.
		 */
		public String deviceId;
	}

	public static class ResponseData {
		public String sound;
	}


	public RequestData data = new RequestData();

	@Override
    public TelberenResponse createResponse() {
        return new Response();
    }

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi ("things.ap.GetApAlarmSound", gson.toJson(data), "788045");
	}



}
