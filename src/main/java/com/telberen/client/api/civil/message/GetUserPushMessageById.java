/*
 * Loads one user push message by id: build sends data.msgId as JSON under
 * civil.message.GetUserPushMessageById, and the Response from createResponse parses the reply's
 * data object into one flat ResponseData with the same fields as a GetUserPushMessage list entry.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetUserPushMessageById extends CivilApiRequest {
	/**
	 * 请求描述： 根据消息ID获取用户推送消息
	 */
	public GetUserPushMessageById() {
	}

	public static class RequestData {
		public long msgId;  // 消息ID
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildCivilApi("civil.message.GetUserPushMessageById",
				gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {
		/**
		 * Gson matches these by exact key name, so renaming a field silently stops it from being
		 * filled.
		 */
		public long msgId;  // 推送ID
		public String deviceId;  // 设备ID
		public String channelId;  // 通道ID
		public long time;  // 推送时间
		public int type;  // 推送类型 0：其他 1：人脸   2：车牌
		public String url;  // 图片URL
		public String title;  // 标题
		public String content;  // 内容
	}

	public static class Response extends CivilApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			try {
				// A JsonParseException is only printed; data then stays unassigned.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException ex) {
				ex.printStackTrace();
			}
		}
	}
}
