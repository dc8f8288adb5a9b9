/*
 * Asks which days of a month have cloud recordings for one device channel and type: build
 * serializes the request with Gson for buildSaasApi, and Response.parseData stores the returned
 * bitmap string in ResponseData without decoding it.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取有云录像的日期,返回日期BitMap方式
 */
public class QueryCloudRecordBitmap extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildSaasApi("cloud.record.QueryCloudRecordBitmap", gson.toJson(data), "773091");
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
		/**
		 * year and month are primitive ints, so if unset they are sent as 0 rather than left out.
		 */
		public int year;	/** @required */
		public int month;	/** @required */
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
				// A failed mapping is printed and data stays null.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
