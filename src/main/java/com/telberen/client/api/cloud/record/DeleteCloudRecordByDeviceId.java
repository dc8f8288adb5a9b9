/*
 * Deletes the cloud recordings of one channel on a device, filtered by recording type: build
 * serializes RequestData with Gson and passes it to buildSaasApi, and the Response from
 * createResponse parses a reply that holds no data of interest.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 根据设备删除视频记录
 */
public class DeleteCloudRecordByDeviceId extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildSaasApi("cloud.record.DeleteCloudRecordByDeviceId", gson.toJson(data), "1202113");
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
		public String channelId;	/** @required */
		/**
		 * Sent as a plain string; nothing on this side checks it against the listed values.
		 */
		public String type;	/** @required @enum ["plan", "alarm", "realtime"] */
		// plan：计划
		// alarm：告警
		// realtime：实时
	}
	
	// 服务器响应时返回的数据
	public static class ResponseData
	{
		@SuppressWarnings("unused")
		public int _nouse;	// placeholder, carries no data
	}
	
	public static class Response extends SaasApiResponse
	{
		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// On a malformed reply the exception is printed and data stays null.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
