/*
 * Asks the cloud for a playback address of one recording: build serializes device, channel, type,
 * region and recordId with Gson for buildSaasApi, and Response.parseData maps the reply onto
 * ResponseData, whose url and token strings are the result.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 根据录像id生成录像地址
 */
public class GenerateRecordUrlById extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildSaasApi("cloud.record.GenerateRecordUrlById", gson.toJson(data), "932251");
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
		public String type;	/** @required */
		public String region;		/** @required */
		/**
		 * A primitive long, so an unset id is sent as 0.
		 */
		public long recordId;	/** @required */
		/**
		 * Optional; null is left out of the JSON.
		 */
		public String recordPath;
	}
	
	// 服务器响应时返回的数据
	public static class ResponseData
	{
		public String url;
		public String token;
	}
	
	public static class Response extends SaasApiResponse
	{
		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// If mapping fails, data stays null and neither url nor token is available.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
