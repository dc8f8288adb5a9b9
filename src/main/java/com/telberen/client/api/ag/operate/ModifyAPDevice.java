/*
 * Sends the ag.operate.ModifyAPDevice call. build serializes the public data object to JSON with
 * Gson and passes it, with the API name, to buildSaasApi, and returns that call's result.
 * createResponse supplies a Response whose parseData maps the reply into ResponseData. Fill data
 * before calling build, because the JSON is taken from it at that moment.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * <pre>
 * api.name:ag.operate.ModifyAPDevice
 * api.description: 修改设备
 * </pre>
 */
public class ModifyAPDevice extends SaasApiRequest {

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.ModifyAPDevice", gson.toJson(data), "1075774");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class Response extends SaasApiResponse {

		public ResponseData data;
		
		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// The JSONObject is turned back into text and read again by Gson. Reply keys that
				// ResponseData lacks are ignored.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// If parsing fails, the stack trace is printed and data stays null on a freshly
				// created Response.
				e.printStackTrace();
			}
		}
		
	}

	public static class ResponseData {
	  public int _nouse;
	 }
	
	public RequestData data=new RequestData();
	public static class RequestData {
	  public String apId;
	  public String deviceId;
	  public String apName;
	  public String toDevice;
	 }
	
}
