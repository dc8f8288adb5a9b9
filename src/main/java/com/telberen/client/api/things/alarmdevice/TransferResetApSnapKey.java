/*
 * Sends one keyId nested in transferContent, together with deviceId and apId, through
 * buildCivilApi under the TransferResetApSnapKey method name; the reply type declares only _nouse.
 */
package com.telberen.client.api.things.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class TransferResetApSnapKey extends CivilApiRequest {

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
		/**
		 * Created eagerly, so the request always contains a transferContent object; with keyId
		 * unset it is sent as an empty object because Gson drops null fields.
		 */
		public TransferContent transferContent = new TransferContent();

		public static class TransferContent {
			public String keyId;
		}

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
		return buildCivilApi ("things.alarmdevice.TransferResetApSnapKey", gson.toJson(data));
	}



}
