/*
 * Submits user feedback: content, system, email and version are set on data, build serializes them
 * for civil.message.PostFeedback, and the Response from createResponse parses a reply data object
 * that holds no useful value.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class PostFeedback extends CivilApiRequest {
	/**
	 * 请求描述： 用户反馈
	 */
	public PostFeedback() {
	}

	public static class RequestData {
		/**
		 * The 1024-character limit is not checked here, so longer text is sent as given; any unset
		 * string field is left out of the JSON by Gson.
		 */
		public String content;  // 反馈意见  1024个字符以内
		public String system;  // 系统版本
		public String email;  // 邮箱
		public String version;  // app版本
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildCivilApi("civil.message.PostFeedback",
				gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {
		public int _nouse;  // 无意义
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
