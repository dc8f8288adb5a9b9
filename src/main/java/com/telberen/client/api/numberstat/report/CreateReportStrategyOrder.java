/*
 * Places an order for a report strategy through "numberstat.report.CreateReportStrategyOrder" and
 * reads back order details. When build runs, Gson turns data into JSON, which goes with a fixed
 * code string to buildSaasApi. The Response from createResponse then fills ResponseData from the
 * reply.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CreateReportStrategyOrder extends SaasApiRequest {
	
	public RequestData data;

	public CreateReportStrategyOrder() {
		data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildSaasApi("numberstat.report.CreateReportStrategyOrder", gson.toJson(data), "780789");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {
		public String reportId;
		public long strategyId;
		/**
		 * Primitive fields are always written, so if strategyId and num are left unset they go out
		 * as 0.
		 */
		public int num;
		/**
		 * A null thirdPay is left out of the JSON, because default Gson omits null fields.
		 */
		public String thirdPay;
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
		public String orderId;
		public String orderInfo;
	}
}
