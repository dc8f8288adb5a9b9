/*
 * Sends user feedback to the cloud: the caller fills data, build serializes it with Gson and hands
 * it to buildSaasApi under the cloud.message.PostUserFeedback name, and createResponse supplies
 * the Response whose parseData maps the returned JSON onto a ResponseData with no real fields.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 提交用户反馈建议
 */
public class PostUserFeedback extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		// Gson omits null fields by default, so deviceModel and deviceVersion left unset are
		// absent from the JSON rather than sent as null.
		return buildSaasApi("cloud.message.PostUserFeedback", gson.toJson(data), "1573468");
	}
	
	@Override
	public TelberenResponse createResponse()
	{
		return new Response();	
	}
	
	// 向服务器请求时传入的数据
	public static class RequestData
	{
		public String email;	/** @required */
		public String content;	/** @required */
		public String deviceId;	/** @MinLen 1 */
		public String deviceModel;
		public String deviceVersion;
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
