/*
 * Asks for the current user's face feature permission. build sends the serialized data through
 * buildSaasApi. The Response from createResponse copies the reply's result string into
 * ResponseData.
 */
package com.telberen.client.api.ai.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * <pre>
 * api.name:ai.face.UserPermissionGet
 * api.description: 获取当前用户的人脸功能权限
 * </pre>
 */
public class UserPermissionGet extends SaasApiRequest {

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ai.face.UserPermissionGet", gson.toJson(data), "1355713");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class Response extends SaasApiResponse {

		public ResponseData data;
		
		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// On failure the stack trace is printed and data stays null.
				e.printStackTrace();
			}
		}
		
	}

	public static class ResponseData {
	  /**
	   * This stays null when the reply has no result key or when parsing fails.
	   */
	  public String result;
	 }
	
	public RequestData data=new RequestData();
	public static class RequestData {
	  /**
	   * There are no real request parameters. The int is serialized, so the body is {"_nouse":0}.
	   */
	  public int _nouse;
	 }
	
}
