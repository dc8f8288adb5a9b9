/*
 * Binds a device channel to a report via "numberstat.report.ReportBindDev". build turns reportId,
 * deviceId and channelId into JSON with Gson and passes it with a fixed code string to
 * buildSaasApi. createResponse supplies the Response that parses the reply into ResponseData.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ReportBindDev extends SaasApiRequest {

	public RequestData data;

	public ReportBindDev() {
		data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildSaasApi("numberstat.report.ReportBindDev", gson.toJson(data), "796394");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		/**
		 * Gson writes field names as the JSON keys, so renaming any field here changes the request
		 * the server receives.
		 */
		public long reportId;
		public String deviceId;
		public String channelId;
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
