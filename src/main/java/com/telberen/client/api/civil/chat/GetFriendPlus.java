/*
 * Looks up one friend by user id. build sends data as JSON to buildCivilApi under
 * civil.chat.GetFriendPlus, and the Response from createResponse maps the reply onto a flat
 * ResponseData.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetFriendPlus extends CivilApiRequest {
	public static class RequestData {
		/**
		 * This request is keyed by userId, while GetFriend is keyed by username. Gson leaves a
		 * null value out of the JSON.
		 */
		public String userId;
	}

	public static class ResponseData {
		public String alias;
		public String userIcon;
		public String userId;
		public String account;
		public String nickname;
		public String remark;
		public String groupName;
		public int authCount;
		public int shareCount;
		public int shareDevCount;
	}

	public RequestData data = new RequestData();

	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends CivilApiResponse {
		public ResponseData data;
		public void parseData(JSONObject dataJson) {
			Gson gson = new Gson();
			try {
				// If parsing fails, the stack trace is printed and data is not assigned.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.chat.GetFriendPlus", gson.toJson(data));
	}
}
