/*
 * Fetches the recording linked to one alarm of a device: build serializes deviceId, alarmId and
 * the optional type with Gson for buildSaasApi, and Response.parseData maps the reply onto
 * ResponseData with the recording's times, id, region, size, channel, thumbnail, path and
 * encryption mode.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 根据告警信息Id获取视频记录
 */
public class GetRecordByAlarmId extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildSaasApi("cloud.record.GetRecordByAlarmId", gson.toJson(data), "1518785");
	}
	
	@Override
	public TelberenResponse createResponse()
	{
		return new Response();	
	}
	
	// 向服务器请求时传入的数据
	public static class RequestData
	{
		public String deviceId;	/** @required */
		public String alarmId;		/** @required */
		/**
		 * Optional; left null, Gson omits it from the request.
		 */
		public String type;
	}
	
	// 服务器响应时返回的数据
	public static class ResponseData
	{
		public String localBeginTime;
		public String localEndTime;
		public long recordId;
		public String region;
		public long size;
		public String channelId;
		public String thumbUrl;
		public String recordPath;
		public int encryptMode;
	}
	
	public static class Response extends SaasApiResponse
	{
		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// Numeric fields missing from the reply stay 0 and strings stay null; a mapping
				// failure leaves data itself null.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
