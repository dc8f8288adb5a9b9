/*
 * Deletes the cloud recordings of one device channel that fall in a local time window, for one
 * recording type: build turns RequestData into JSON with Gson for buildSaasApi and
 * Response.parseData reads back a reply with no data fields.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 根据时间删除录像
 */
public class DeleteCloudRecordByTime extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildSaasApi("cloud.record.DeleteCloudRecordByTime", gson.toJson(data), "774280");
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
		public String type;	/** @required */
		public String channelId;	/** @required */
		/**
		 * Begin and end times are strings passed through unchanged; no format or order check
		 * happens before sending.
		 */
		public String localBeginTime;		/** @required */
		public String localEndTime;	/** @required  */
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
				// A reply that does not fit ResponseData is printed and leaves data null.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
