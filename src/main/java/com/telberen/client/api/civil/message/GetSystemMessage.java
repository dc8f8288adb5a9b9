/*
 * Pages through system messages: callers fill count, msgId and msgType, build serializes them into
 * JSON for civil.message.GetSystemMessage, and the Response created by createResponse maps the
 * reply's data object into a list of MessagesElement.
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

public class GetSystemMessage extends CivilApiRequest {
	/**
	 *  请求描述： 获取系统消息
	 */
	public GetSystemMessage() {}

	public static class RequestData {
		/**
		 * All three fields are primitives, so each is always present in the JSON; a fresh request
		 * sends count, msgId and msgType all as 0.
		 */
		public int count;  // 数量
		/// 消息ID, 设置为0从最新消息开始获取
		public long msgId;
		/// 消息类型 0：其他   1：公告  2：设备报警消息  3：设备升级消息 4:设备下载录像消息
		public int msgType;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildCivilApi("civil.message.GetSystemMessage",
				gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {
		/**
		 * Gson fills fields by exact key name and skips reply keys with no matching field, so
		 * reading another reply value means adding a field named exactly like its key.
		 */
		public static class MessagesElement {
			public long msgId;  // 推送ID
			public String title;  // 标题
			public String content;  // 内容
			public long time;  // 发表时间
			public String imgUrl;  // 图片URL
            public String url;
		}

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
