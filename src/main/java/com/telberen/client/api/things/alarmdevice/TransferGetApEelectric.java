/*
 * Sends a device and AP identifier pair through buildCivilApi and reads back one int, electric.
 * Callers fill the public data field, call build, and read Response.data once parseData has run.
 */
package com.telberen.client.api.things.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class TransferGetApEelectric extends CivilApiRequest {

	public static class Response extends CivilApiResponse
	{
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsObject)
		{
			Gson gson = new Gson();
			try {
				// If Gson rejects the payload, the exception is only printed, so data stays null
				// rather than holding a zero.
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
		public int electric;
	}


	public RequestData data = new RequestData();

	@Override
    public TelberenResponse createResponse() {
        return new Response();
    }

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi ("things.alarmdevice.TransferGetApEelectric", gson.toJson(data));
	}



}
