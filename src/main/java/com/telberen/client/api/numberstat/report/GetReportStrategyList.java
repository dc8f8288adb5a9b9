/*
 * Lists strategies of a given type via "numberstat.report.GetReportStrategyList". build serializes
 * data with Gson and passes the JSON, the method name and a fixed code string to buildSaasApi. The
 * Response from createResponse maps the reply's reportStrategyList array into ResponseData.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetReportStrategyList extends SaasApiRequest {

	public RequestData data;

	public GetReportStrategyList() {
		data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildSaasApi("numberstat.report.GetReportStrategyList", gson.toJson(data), "794605");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		/**
		 * This is always sent as a JSON number, and if left unset it goes out as 0, as in
		 * {"strategyType":0}.
		 */
		public int strategyType;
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
		 * The list is empty rather than null when the reply lacks the key, because Gson keeps this
		 * initializer.
		 */
		public List<ReportStrategyListElement> reportStrategyList = new ArrayList<ReportStrategyListElement>();

		public static class ReportStrategyListElement {
			public long strategyId;
			public String name;
			public String describe;
			public String picUrl;
			public int type;
			public int validTime;
			/**
			 * A JSON integer or decimal price is read into this double either way, and a missing
			 * price stays 0.0.
			 */
			public double price;
		}
	}
}
