/*
 * Asks for a snap key for one device and AP, sending a nested transferContent object with a type
 * and two long values, and parses keyId, time and snapKey from the reply. Fields must be set on
 * data before build, because build serializes them at that moment.
 */
package com.telberen.client.api.things.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class TransferObtainApSnapKey extends CivilApiRequest {

	public static class Response extends CivilApiResponse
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
		public TransferContent transferContent = new TransferContent();

		public static class TransferContent {
			public String type;
			public long effectTime;
			/**
			 * Unset longs are sent as 0, while null strings such as type are left out, since Gson
			 * skips null fields by default.
			 */
			public long number;
		}
	}

	public static class ResponseData {
		public String keyId;
		public String time;
		public String snapKey;
	}


	public RequestData data = new RequestData();

	@Override
    public TelberenResponse createResponse() {
        return new Response();
    }

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi ("things.alarmdevice.TransferObtainApSnapKey", gson.toJson(data));
	}



}
