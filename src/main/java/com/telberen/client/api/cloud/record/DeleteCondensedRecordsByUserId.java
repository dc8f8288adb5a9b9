/*
 * Asks the cloud to delete condensed recordings with no caller-supplied parameters: RequestData
 * holds only the placeholder, so build sends a fixed body to buildSaasApi, and the reply is parsed
 * into an equally empty ResponseData.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 根据用户Id删除延时摄影的录像
 */
public class DeleteCondensedRecordsByUserId extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildSaasApi("cloud.record.DeleteCondensedRecordsByUserId", gson.toJson(data), "1006700");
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
		 * Gson serializes this int field, so the request body is {"_nouse":0} unless the caller
		 * changes the value.
		 */
		@SuppressWarnings("unused")
		public int _nouse;	// placeholder, carries no data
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
				// A reply whose _nouse is not a number, or that otherwise fails to map, is printed
				// and leaves data null.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
