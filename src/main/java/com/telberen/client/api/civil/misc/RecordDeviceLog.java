/*
 * Wraps the remote call civil.misc.RecordDeviceLog: build serializes the deviceId, version, title,
 * desc and filePath in data with Gson, and the reply is parsed into a ResponseData that holds only
 * one int field.
 */
package com.telberen.client.api.civil.misc;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class RecordDeviceLog extends CivilApiRequest {
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.misc.RecordDeviceLog", gson.toJson(this.data));
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String deviceId;
		public String version;
		public String title;
		public String desc;
		public String filePath;
	}	

	public static class Response extends CivilApiResponse {
		public ResponseData data;
	
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(json.toString(), ResponseData.class);
			} 
			catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData {
		/**
		 * Gson ignores reply keys that have no matching field, so any JSON object parses without
		 * error and this field reads 0 when its key is absent.
		 */
		public int _nouse;
	}
}
