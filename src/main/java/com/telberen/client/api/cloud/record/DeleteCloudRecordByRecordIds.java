/*
 * Deletes specific cloud recordings of one device channel by id: the caller appends a
 * RecordsElement per recording, each pairing a recordId with its region, and build serializes that
 * list together with deviceId, channelId and type through Gson for buildSaasApi.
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
 * 根据录像id删除录像
 */
public class DeleteCloudRecordByRecordIds extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildSaasApi("cloud.record.DeleteCloudRecordByRecordIds", gson.toJson(data), "813270");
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
		 * Starts empty; an empty list is still sent, as an empty JSON array.
		 */
		public List<RecordsElement> records= new ArrayList<RecordsElement>();
		public static class RecordsElement
		{
			/**
			 * A primitive long, so an element whose id is never set is sent as 0 rather than
			 * omitted.
			 */
			public long recordId;	/** @required */
			public String region;	/** @required */
		}
		public String deviceId;	/** @required */
		public String channelId;	/** @required */
		/**
		 * Optional here; left null, Gson leaves it out of the JSON.
		 */
		public String type;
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
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
