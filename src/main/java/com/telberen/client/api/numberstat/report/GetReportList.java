/*
 * Lists reports together with their bound device channels via "numberstat.report.GetReportList".
 * build serializes a data object that holds only _nouse and passes it with a fixed code string to
 * buildSaasApi. The Response from createResponse maps the reply into a nested ResponseData, in
 * which each report entry carries its own list of bound channels.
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

public class GetReportList extends SaasApiRequest {

	public RequestData data;

	public GetReportList() {
		data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildSaasApi("numberstat.report.GetReportList", gson.toJson(data), "780641");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}	
	
	public static class RequestData {
		/**
		 * Gson writes this int even when it is unset, which gives the body {"_nouse":0}.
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
		 * The list starts empty. Gson replaces it with a new list when the reply has reportList,
		 * and keeps the empty one when the key is missing.
		 */
		public List<ReportListElement> reportList = new ArrayList<ReportListElement>();

		public static class ReportListElement {		
			public long reportId;
		    public String reportName;
			/**
			 * The same rule applies to each report: an entry whose JSON has no bindDevices key
			 * gets an empty list, not null.
			 */
			public List<BindDevicesElement> bindDevices = new ArrayList<BindDevicesElement>();
			
			public static class BindDevicesElement{
				public String deviceId;
				public String channelId;
				public String channelName;
			}	
		}
	}
}
