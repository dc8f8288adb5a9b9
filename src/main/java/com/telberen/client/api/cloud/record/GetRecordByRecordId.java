/*
 * Fetches the details of one cloud recording by its id and region: build serializes RequestData
 * with Gson for buildSaasApi, and Response.parseData maps the reply onto ResponseData carrying
 * thumbnail, size, time span, encryption mode and path.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 根据录像Id获取录像信息
 */
public class GetRecordByRecordId extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildSaasApi("cloud.record.GetRecordByRecordId", gson.toJson(data), "829376");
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
		/**
		 * A primitive long: never omitted, sent as 0 when unset.
		 */
		public long recordId;		/** @required */
		public String region;		/** @required */
		/**
		 * Optional; a null type is dropped from the JSON.
		 */
		public String type;
	}
	
	// 服务器响应时返回的数据
	public static class ResponseData
	{
		public String thumbUrl;
		public long size;
		public long recordId;
		public String region;
		public String localBeginTime;
		public String localEndTime;
		// 加密模式
		// * 0: 无加密
		// 1: AES加密
		// * 2: DES加密
		public int encryptMode;
		public String recordPath;
	}
	
	public static class Response extends SaasApiResponse
	{
		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// A reply that fails to map is printed and leaves data null, so check it before
				// reading encryptMode or recordPath.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
