/*
 * Looks up the report tied to one device channel via "numberstat.report.GetReportByDeviceId".
 * build turns the deviceId and channelId pair into JSON with Gson and passes it with a fixed code
 * string to buildSaasApi. The Response from createResponse reads reportId and reportName back into
 * ResponseData.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetReportByDeviceId extends SaasApiRequest {
	
	public RequestData data;

	public GetReportByDeviceId() {
		data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildSaasApi("numberstat.report.GetReportByDeviceId", gson.toJson(data), "792608");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}	
	
	public static class RequestData {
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
	    /**
	     * This stays 0 if the reply has no reportId key, because Gson leaves missing fields at
	     * their default.
	     */
	    public long reportId;
	    public String reportName;
	}
}
