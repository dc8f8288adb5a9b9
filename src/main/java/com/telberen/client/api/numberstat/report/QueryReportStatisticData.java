/*
 * Queries counting statistics of a report for one device channel over a list of times, via
 * "numberstat.report.QueryReportStatisticData". build serializes data, including timeList, with
 * Gson and passes it with a fixed code string to buildSaasApi. The Response from createResponse
 * maps the reply into ResponseData, which holds a block of period totals plus a series of time
 * entries, each with a list of numbers.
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

public class QueryReportStatisticData extends SaasApiRequest {
	
	public RequestData data;

	public QueryReportStatisticData() {
		data = new RequestData();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildSaasApi("numberstat.report.QueryReportStatisticData", gson.toJson(data), "788260");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}	
	
	public static class RequestData {
		public String reportId;
		public String deviceId;
		public String channelId;
		public String unit;
		/**
		 * The list starts empty, so unless callers add entries it is sent as [] rather than left
		 * out.
		 */
		public List<String> timeList = new ArrayList<String>();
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
		public String strategyType;
		public String reportName;			
	    public long reportId;
	    public String updateTime;
	    /**
	     * This object is built in advance, so a reply without numberStatList yields all-zero
	     * totals instead of a null reference.
	     */
	    public NumberStatList numberStatList = new NumberStatList();
		public List<DataListElement> dataList = new ArrayList<DataListElement>();
		
		public static class NumberStatList{
			public long yesterday;
			public long lastweek;
			public long lastyear;
			public long lastmonth;
			
			/**
			 * Like the fields above, each of these stays 0 when its key is absent from the reply.
			 */
			public long day;
			public long week;
			public long month;
			public long year;
		}
		
		public static class DataListElement{
			public String time;
			/**
			 * Each value in the reply's number array becomes one boxed Long in this list, in the
			 * same order.
			 */
			public List<Long> number = new ArrayList<Long>();
		}
	}
}
