/*
 * Looks up the condensed recording tied to one alarm on a device channel: build serializes
 * deviceId, channelId and alarmId with Gson for buildSaasApi, and Response.parseData maps the
 * reply onto a single ResponseData describing that recording, its path, thumbnail, size and
 * length.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取延时摄影的录像信息
 */
public class GetCondensedRecordByToken extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildSaasApi("cloud.record.GetCondensedRecordByToken", gson.toJson(data), "1452347");
	}
	
	@Override
	public TelberenResponse createResponse()
	{
		return new Response();	
	}
	
	// 向服务器请求时传入的数据
	public static class RequestData
	{
		public String deviceId;		/** @required */
		public String channelId;		/** @required */
		public String alarmId;		/** @required */
	}
	
	// 服务器响应时返回的数据
	public static class ResponseData
	{
		public long recordId;	/** @required */
		public String region;
		public String channelId;	/** @required */
		public String channelName;	/** @required */
		public String recordPath;
		public String deviceId;
		/**
		 * size and timeLength are int, so a JSON number beyond int range makes fromJson throw and
		 * data stays null; keys absent from the reply leave them 0.
		 */
		public int size;
		public int timeLength;
		public String startTime;
		public String thumbUrl;
		public String type;		/** @required @enum ["plan", "alarm", "realtime"] */
		// plan：计划
		// alarm：告警
		// realtime：实时
	}
	
	public static class Response extends SaasApiResponse
	{
		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// The exception is only printed, so callers see failure only as data being null.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
