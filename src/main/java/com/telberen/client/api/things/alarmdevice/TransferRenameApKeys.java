/*
 * Sends a list of key changes for one device and AP through buildCivilApi; each KeysElement
 * carries its keyId, oldKey, newKey and other attributes as strings. The reply type declares only
 * _nouse, so nothing else from the payload is kept in data.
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

public class TransferRenameApKeys extends CivilApiRequest {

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
			/**
			 * The list starts empty, so calling build without adding elements sends an empty keys
			 * array inside transferContent.
			 */
			public List<KeysElement> keys = new ArrayList<>();
			public static class KeysElement {
	            public String keyId;
	            public String oldKey;
	            public String newKey;
				public String enable;
	            public String type;
				public String name;
				public String failedUtcTime;
				public String failedLocalTime;
			}
		}

	}

	public static class ResponseData {
		/**
		 * A reply without _nouse still parses and leaves it at 0.
		 */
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
		return buildCivilApi ("things.alarmdevice.TransferRenameApKeys", gson.toJson(data));
	}



}
