/*
 * Requests "numberstat.report.AddReport" with a report name. build serializes the public data
 * field with Gson when it is called and passes the JSON, the method name and a fixed code string
 * to buildSaasApi, so data must be filled before build. createResponse gives a Response that maps
 * the reply onto ResponseData.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AddReport extends SaasApiRequest {
	
	public RequestData data;

	public AddReport() {
		data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildSaasApi("numberstat.report.AddReport", gson.toJson(data), "784905");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}	
	
	public static class RequestData {
		public String reportName;
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {			
			Gson gson = new Gson();
			try {
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// On malformed JSON only the stack trace is printed, and data keeps its old value,
				// which is null on a fresh Response.
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}
}
