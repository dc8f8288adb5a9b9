/*
 * Requests the alarm-message calendar for one channel of a device: build serializes the three
 * required strings into JSON for buildSaasApi, and Response.parseData maps the reply onto
 * ResponseData, whose single bitmap string is kept as received without decoding.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 查询告警信息日历
 */
public class QueryAlarmMessageBitmap extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildSaasApi("cloud.message.QueryAlarmMessageBitmap", gson.toJson(data), "1220329");
	}
	
	@Override
	public TelberenResponse createResponse()
	{
		return new Response();	
	}
	
	// 向服务器请求时传入的数据
	public static class RequestData
	{
		public String channelId;		/** @required */
		public String deviceId;		/** @required */
		public String endTime;	/** @required */
	}
	
	// 服务器响应时返回的数据
	public static class ResponseData
	{
		public String bitmap;
	}
	
	public static class Response extends SaasApiResponse
	{
		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// Gson ignores reply keys other than bitmap; if the JSON has the wrong shape the
				// exception is printed and data stays null, so callers must check it.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
