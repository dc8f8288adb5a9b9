/*
 * Fetches a single system message by id: build serializes data.msgId for
 * civil.message.GetSystemMessageById, and the Response from createResponse maps the reply's data
 * object straight onto the flat ResponseData, with no list around it.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetSystemMessageById extends CivilApiRequest {
	/**
	 * 请求描述： 根据消息ID获取系统消息
	 */
	public GetSystemMessageById() {
	}

	public static class RequestData {
		/**
		 * A primitive, so an unset id is sent as 0 rather than left out.
		 */
		public long msgId;  // 消息ID
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildCivilApi("civil.message.GetSystemMessageById",
				gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {
		public long msgId;  // 推送ID
		public String title;  // 标题
		public String content;  // 内容
		public long time;  // 发表时间
		public int msgType;  // 消息类型 0：其他   1：公告  2：设备报警消息  3：设备升级消息 4:设备下载录像消息
		public String imgUrl;  // 图片URL
        public String url;
    }

	public static class Response extends CivilApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			try {
				// If parsing throws JsonParseException only a stack trace is printed and data is
				// left unassigned.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException ex) {
				ex.printStackTrace();
			}
		}
	}
}
