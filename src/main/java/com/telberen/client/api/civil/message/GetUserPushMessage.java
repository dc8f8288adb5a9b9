/*
 * Lists user push messages in batches: count and msgId from data are serialized by build and sent
 * as civil.message.GetUserPushMessage, and the Response given by createResponse parses the reply's
 * data object into MessagesElement entries.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetUserPushMessage extends CivilApiRequest {
	/**
	 * 请求描述： 获取用户推送消息
	 */
	public GetUserPushMessage() {
	}

	public static class RequestData {
		public int count;  // 数量
		public long msgId;  // 消息ID, 0：从最新消息开始获取
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		// The JSON string is produced at this call, so count and msgId must be set beforehand; an
		// untouched count goes out as 0.
		return this.buildCivilApi("civil.message.GetUserPushMessage",
				gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {
		public static class MessagesElement {
			public long msgId;  // 推送ID
			public String deviceId;  // 设备ID
			public String channelId;  // 通道ID
			public long time;  // 推送时间
			public int type;  // 推送类型 0：其他 1：人脸   2：车牌
			public String url;  // 图片URL
			public String title;  // 标题
			public String content;  // 内容
		}

		/**
		 * Starts empty so a reply lacking the messages key gives an empty list, not null.
		 */
		public List<MessagesElement> messages = new ArrayList<>();  // 消息列表
	}

	public static class Response extends CivilApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException ex) {
				ex.printStackTrace();
			}
		}
	}
}
