/*
 * Requests intelligence data for one device channel over a time range and decodes a details block.
 * The content carries a type, a channel id, and begin and end times in both local and UTC form,
 * all as strings. build serializes them with Gson at call time and passes the JSON to
 * buildSaasApi. parseData maps the reply's details object onto Details.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class IntelligenceDataGet extends SaasApiRequest{
	public static class RequestData {
		public final String url = "/device/intelligence/data";
		public static class Content{
			public String type;
			/**
			 * All six fields are strings. Gson drops any left null from the JSON, so only the ones
			 * that were set are sent.
			 */
			public String localBeginTime;
			public String localEndTime;
			public String channelId;
			public String utcBeginTime;
			public String utcEndTime;
		}

		public Content content = new Content();
		public String deviceId;
	}
	
	public static class ResponseData {
		/**
		 * If the reply has no details key, the initialized empty Details stays, with every field
		 * null. An explicit null in the reply replaces it with null.
		 */
		public Details details = new Details();
		
		public static class Details{
			public String heatData;
			public String min;
			public String average;
			public String max;
			public String width;
			public String height;
		}
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.IntelligenceDataGet", gson.toJson(data), "1069240");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
