/*
 * Reads the strategy settings of one report through "numberstat.report.GetReportStrategyDetail".
 * build serializes data with Gson at call time and passes it plus a fixed code string to
 * buildSaasApi. The Response from createResponse parses the reply into ResponseData.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetReportStrategyDetail extends SaasApiRequest {

	public RequestData data;

	public GetReportStrategyDetail() {
		data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildSaasApi("numberstat.report.GetReportStrategyDetail", gson.toJson(data), "780811");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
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
	    /**
	     * startTime and endTime are kept as the raw strings from the reply, and no date parsing
	     * happens here.
	     */
	    public String startTime;
	    public String endTime;
	    /**
	     * This is held as a String, while GetReportStrategyList sends strategyType as an int. Gson
	     * reads a JSON number into a String field as its text, so 2 becomes "2".
	     */
	    public String strategyType;
	}
}
