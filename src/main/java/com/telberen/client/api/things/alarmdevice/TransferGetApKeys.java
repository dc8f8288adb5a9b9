/*
 * Requests the key list for one device and AP through buildCivilApi and turns the reply into a
 * list of KeysElement records whose fields are all strings. The public data field is serialized
 * when build runs, so it must be filled before build is called; Response.data is set by parseData.
 */
package com.telberen.client.api.things.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransferGetApKeys extends CivilApiRequest {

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
	}

	public static class ResponseData {
		/**
		 * Gson creates ResponseData through its no-argument constructor, so a reply with no keys
		 * member leaves this list empty rather than null.
		 */
		public List<KeysElement> keys = new ArrayList<>();

		public static class KeysElement {
			public String keyId;
			public String name;
			public String type;
			public String enable;
			public String bManager;
			public String accountNumber;
			public String createUtcTime;
			public String createLocaltime;
			public String failedUtcTime;
			public String failedLocaltime;
		}
	}


	public RequestData data = new RequestData();

	@Override
    public TelberenResponse createResponse() {
        return new Response();
    }

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi ("things.alarmdevice.TransferGetApKeys", gson.toJson(data));
	}



}
