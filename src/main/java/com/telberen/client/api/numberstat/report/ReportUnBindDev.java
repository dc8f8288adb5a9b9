/*
 * Removes a device channel from a report via "numberstat.report.ReportUnBindDev", using the same
 * request fields as ReportBindDev. build serializes data with Gson when called and passes it with
 * a fixed code string to buildSaasApi. The Response from createResponse parses the reply into
 * ResponseData.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ReportUnBindDev extends SaasApiRequest {

	public RequestData data;

	public ReportUnBindDev() {
		data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildSaasApi("numberstat.report.ReportUnBindDev", gson.toJson(data), "780641");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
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
				// Gson reads the text form of the JSONObject and ignores any keys that
				// ResponseData has no field for.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// Parse errors are not rethrown: the trace goes to standard error and data is left
				// as it was.
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}
}
