/*
 * Sends a things.control.SetDevStayTime call that sets how often, in seconds, a device reports its
 * state, and parses a reply whose object holds no used content. The caller fills data, calls
 * build, and then hands the reply JSON to the Response from createResponse.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetDevStayTime  extends SaasApiRequest {
	public static class RequestData {
		/**
		 * stayTime is an int, so it is always sent, as 0 if unset, while a null deviceId is left
		 * out.
		 */
		public String deviceId;
		/**
		 * 设备上报状态时间间隔单位秒
		 */
		public int stayTime;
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
		return buildSaasApi("things.control.SetDevStayTime", gson.toJson(data), "852264");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
