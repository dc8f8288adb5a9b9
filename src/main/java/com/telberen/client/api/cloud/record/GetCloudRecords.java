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
 * 获取所有录像信息
 */
public class GetCloudRecords extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildSaasApi("cloud.record.GetCloudRecords", gson.toJson(data), "1336153");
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
		public String localBeginTime;		/** @required */
		public String localEndTime;	/** @required */
		public String type;	/** @required @enum ["plan", "alarm", "realtime"] */
		// plan：计划
		// alarm：告警
		// realtime：实时
		public String order;	/** @required @enum ["asc", "desc"] */
		// order：结果排序方式，asc: 升序, desc: 降序
		public String need;	/** @required @enum ["playback"] */
	}
	
	// 服务器响应时返回的数据
	public static class ResponseData
	{
		/**
		 * Gson runs the no-arg constructor, so a response with no records key gives an empty list,
		 * not null.
		 */
		public List<RecordsElement> records = new ArrayList<RecordsElement>();
		public static class RecordsElement
		{
			public long recordId;	/** @required */
			public String region;
			public String channelId;	/** @required */
			public String deviceId;
			public String type;		/** @required @enum ["plan", "alarm", "realtime"] */
			// plan：计划
			// alarm：告警
			// realtime：实时
			public String localBeginTime;		/** @required */
			public String localEndTime;	/** @required */
			/**
			 * Declared as String. Gson also accepts a JSON number here and keeps it as text.
			 */
			public String localBeginTimeStamp;
			public String localEndTimeStamp;
			public long size;
			// 加密模式
			// * 0: 无加密
			// 1: AES加密
			// * 2: DES加密
			public int encryptMode;
			public String thumbUrl;
			public String recordPath;
		}
	}
	
	public static class Response extends SaasApiResponse
	{
		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// If this throws, data stays null, and so does the records list with it.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
