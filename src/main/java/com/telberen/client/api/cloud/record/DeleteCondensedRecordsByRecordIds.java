/*
 * Deletes condensed recordings given only their ids: build serializes data.recordIds as a JSON
 * array of numbers through Gson for buildSaasApi, and createResponse supplies a Response whose
 * parsed data is the field-less ResponseData.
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
 * 根据缩时录像录像Ids删除延时摄影的录像
 */
public class DeleteCondensedRecordsByRecordIds extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildSaasApi("cloud.record.DeleteCondensedRecordsByRecordIds", gson.toJson(data), "1008675");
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
		 * The caller adds ids here before build; no region, device or channel is sent, unlike
		 * DeleteCloudRecordByRecordIds, and an empty list goes out as [].
		 */
		public List<Long> recordIds = new ArrayList<Long>();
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
