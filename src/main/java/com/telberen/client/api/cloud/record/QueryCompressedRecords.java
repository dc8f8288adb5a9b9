/*
 * Lists the compressed recordings of one device channel: build serializes deviceId and channelId
 * with Gson for buildSaasApi, and Response.parseData maps the reply into ResponseData.records, one
 * RecordsElement per recording with its id, length, region, size, creation time, path, encryption
 * mode and thumbnail.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取压缩录像的信息
 */
public class QueryCompressedRecords extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildSaasApi("cloud.record.QueryCompressedRecords", gson.toJson(data), "802285");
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
	}
	
	// 服务器响应时返回的数据
	public static class ResponseData
	{
		/**
		 * Initialised empty, and Gson calls the no-arg constructor, so a reply without records
		 * leaves an empty list.
		 */
		public List<RecordsElement> records = new ArrayList<RecordsElement>();
		public static class RecordsElement
		{
			public long recordId;	/** @required */
			/**
			 * recordId and recordLength are longs that default to 0 when the reply omits them.
			 */
			public long recordLength;	/** @required */
			public String region;
			public long size;
			public String createTime;
			public String recordPath;
			// 加密模式
			// * 0: 无加密
			// 1: AES加密
			// * 2: DES加密
			public int encryptMode;
			public String thumbUrl;
		}
	}
	
	public static class Response extends SaasApiResponse
	{
		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// A mapping failure is printed and leaves data null.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
