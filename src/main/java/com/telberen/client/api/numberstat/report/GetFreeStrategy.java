/*
 * Calls "numberstat.report.GetFreeStrategy" for one report. Gson turns data into JSON when build
 * runs, and that JSON goes with the method name and a fixed code string to buildSaasApi.
 * createResponse supplies a Response whose parseData fills ResponseData.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetFreeStrategy extends SaasApiRequest {
	
	public RequestData data;

	public GetFreeStrategy() {
		data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildSaasApi("numberstat.report.GetFreeStrategy", gson.toJson(data), "780641");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		/**
		 * This is sent as a JSON string. When it is null, default Gson drops the key and the body
		 * is {}.
		 */
		public String reportId;
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}
}
