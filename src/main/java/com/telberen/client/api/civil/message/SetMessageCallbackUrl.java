/*
 * Turns push message callbacks on or off: status, callbackFlag and callbackUrl are serialized by
 * build and sent as civil.message.SetMessageCallbackUrl, and the Response from createResponse
 * parses a reply data object with no useful content.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class SetMessageCallbackUrl extends CivilApiRequest {
	/**
	 * 请求描述： 设置推送消息回调地址
	 */
	public SetMessageCallbackUrl() {
	}

	public static class RequestData {
		/**
		 * A primitive with default 0, so a request built without setting status is sent as 0, the
		 * closed state.
		 */
		public int status;  // 0：关闭  1：打开
		public String callbackFlag;  // 推送消息标识
		public String callbackUrl;  // 回调地址
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildCivilApi("civil.message.SetMessageCallbackUrl",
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
