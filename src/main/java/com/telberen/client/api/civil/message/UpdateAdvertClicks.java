/*
 * Reports an advert click: data.id is serialized by build and sent as
 * civil.message.UpdateAdvertClicks, and the Response from createResponse parses a reply data
 * object that carries nothing of use.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class UpdateAdvertClicks extends CivilApiRequest {
	/**
	 * 请求描述： 更新广告点击量
	 */
	public UpdateAdvertClicks() {
	}

	public static class RequestData {
		/**
		 * With Gson's default settings a null id is left out of the JSON, so the request body is
		 * {} when id is not set.
		 */
		public String id;  // 唯一标识符
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildCivilApi("civil.message.UpdateAdvertClicks",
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
