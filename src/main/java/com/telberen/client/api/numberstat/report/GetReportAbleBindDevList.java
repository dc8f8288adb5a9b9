/*
 * Fetches a list of device channels through "numberstat.report.GetReportAbleBindDevList" and takes
 * no real input. build serializes data with Gson and hands it, the method name and a fixed code
 * string to buildSaasApi. The Response from createResponse maps the reply's devices array into
 * ResponseData.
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

public class GetReportAbleBindDevList extends SaasApiRequest {

	public RequestData data;

	public GetReportAbleBindDevList() {
		data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildSaasApi("numberstat.report.GetReportAbleBindDevList", gson.toJson(data), "780789");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		/**
		 * This is the only request field, and Gson writes it as 0, so the body is {"_nouse":0}.
		 */
		public int _nouse;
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
		 * Gson builds ResponseData through its no-argument constructor. If the reply has no
		 * devices key, this list stays empty instead of null.
		 */
		public List<DevicesElement> devices = new ArrayList<DevicesElement>();

		public static class DevicesElement {
			public String deviceId;
			public String channelId;
			public String channelName;
		}
	}
}
