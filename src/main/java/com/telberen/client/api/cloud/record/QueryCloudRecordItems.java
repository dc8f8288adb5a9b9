/*
 * Counts the cloud recordings of one channel and type within a local time window: build serializes
 * RequestData with Gson for buildSaasApi, and Response.parseData reads the count into
 * ResponseData.recordsItems.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取时段内的云录像条数
 */
public class QueryCloudRecordItems extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildSaasApi("cloud.record.QueryCloudRecordItems", gson.toJson(data), "1348876");
	}
	
	@Override
	public TelberenResponse createResponse()
	{
		return new Response();	
	}
	
	// 向服务器请求时传入的数据
	public static class RequestData
	{
		/**
		 * Not marked required, unlike the other fields; left null it is omitted from the JSON.
		 */
		public String deviceId;
		public String channelId;		/** @required */
		public String type;	/** @required @enum ["plan", "alarm", "realtime"] */
		// plan：计划
		// alarm：告警
		// realtime：实时
		public String localBeginTime;		/** @required */
		public String localEndTime;	/** @required */
	}
	
	// 服务器响应时返回的数据
	public static class ResponseData
	{
		/**
		 * A long; stays 0 if the reply lacks the key, which looks the same as a real count of
		 * zero.
		 */
		public long recordsItems;
	}
	
	public static class Response extends SaasApiResponse
	{
		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
