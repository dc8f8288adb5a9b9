/*
 * Sends a deviceId and a sound string through buildSaasApi, the same sound field that
 * GetApAlarmSound returns, and parses a reply that declares only _nouse.
 */
package com.telberen.client.api.things.ap;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetApAlarmSound extends SaasApiRequest {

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
		/**
		 * Passed as an opaque string; build does no checking, so a null sound is simply left out
		 * of the JSON.
		 */
		public String sound;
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
		return buildSaasApi ("things.ap.SetApAlarmSound", gson.toJson(data), "788045");
	}



}
