/*
 * Sends a things.control.SetMusic call that picks a numbered sound for a device, and reads a reply
 * that has no used content. build turns data into JSON with Gson and hands it to buildSaasApi, and
 * the Response parses the reply object.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设置包屑音
 */
public class SetMusic  extends SaasApiRequest {
	public static class RequestData {
		/**
		 * index is an int, so it is always present in the JSON, as 0 if never set.
		 */
		public String deviceId;
		/**
		 * 包屑音乐编号
		 */
		public int index;
	}
	
	public static class ResponseData {
		public int _nouse;
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject d) {
			Gson gson = new Gson();
			try {
				// If parsing fails, the error is only printed and data stays null on a fresh
				// Response.
				data = gson.fromJson(d.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}	
	}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("things.control.SetMusic", gson.toJson(data), "853675");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
