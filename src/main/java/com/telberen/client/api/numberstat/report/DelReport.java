/*
 * Deletes a report by sending "numberstat.report.DelReport" with its numeric id. build serializes
 * data to JSON with Gson at call time and forwards it with a fixed code string to buildSaasApi.
 * The Response returned by createResponse parses the reply into ResponseData.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DelReport extends SaasApiRequest {

	public RequestData data;

	public DelReport() {
		data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildSaasApi("numberstat.report.DelReport", gson.toJson(data), "784871");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		/**
		 * Gson writes this as a JSON number, for example {"reportId":42}, and an unset id is sent
		 * as 0.
		 */
		public long reportId;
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
