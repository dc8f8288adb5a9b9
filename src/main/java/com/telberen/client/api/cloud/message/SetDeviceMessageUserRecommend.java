/*
 * Marks alarm messages as recommended or not recommended in one call: the caller adds one
 * MsgListElement per message to data.msgList, build serializes the whole list with Gson for
 * buildSaasApi, and the reply carries nothing beyond the placeholder in ResponseData.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 告警信息置为推荐或者取消推荐
 */
public class SetDeviceMessageUserRecommend extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildSaasApi("cloud.message.SetDeviceMessageUserRecommend", gson.toJson(data), "1342670");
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
		 * Starts empty, so a request built without adding elements sends msgList as an empty JSON
		 * array.
		 */
		public List<MsgListElement> msgList = new ArrayList<MsgListElement>();
		public static class MsgListElement
		{
			/**
			 * Each element names one alarm by device, channel and alarm id; any field left null is
			 * dropped from that element's JSON by Gson.
			 */
			public String deviceId;
			public String channelId;
			public String alarmId;
			public String submit;	/** @enum 1, 2 */
			public String type;		/** @enum 1, 2 */
			// 1：目标变更
			// 2：视频遮挡
			// 3：油量异常
			// 4: 低压预警
			// 5：网络异常
			// 6：区域入侵
		}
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
