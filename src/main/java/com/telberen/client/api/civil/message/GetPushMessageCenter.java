/*
 * Asks for the message center list under civil.message.GetPushMessageCenter; the request carries
 * no real input, build serializes the placeholder RequestData for buildCivilApi, and the Response
 * from createResponse maps the reply's data object into ResponseData's messages list.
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

public class GetPushMessageCenter extends CivilApiRequest {
	/**
	 * 请求描述： 获取消息中心
	 */
	public GetPushMessageCenter() {
	}

	public static class RequestData {
		/**
		 * Being a primitive it is always serialized, so an untouched request body is {"_nouse":0}.
		 */
		public int _nouse;  // 无意义
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildCivilApi("civil.message.GetPushMessageCenter",
				gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {
		public static class MessagesElement {
			public long msgId;  // 推送ID
			public String title;  // 标题
			public String content;  // 内容
			public int msgType;  // 消息类型 0：其他   1：公告  2：设备报警消息  3：设备升级消息 4:设备下载录像消息
			public String imgUrl;  // 图片URL
			public long time;  // 推送时间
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
				// On a JsonParseException only the stack trace is printed and data is not
				// assigned, so callers must null-check it.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException ex) {
				ex.printStackTrace();
			}
		}
	}
}
