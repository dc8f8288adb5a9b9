/*
 * Looks up one friend by username. build turns data into JSON and passes it to buildCivilApi as
 * civil.chat.GetFriend. The matching Response maps the reply onto a flat ResponseData with
 * profile, online status, counts and group.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetFriend extends CivilApiRequest {
	public static class RequestData {
		/**
		 * Gson leaves out null fields, so if username is not set the request body is just {}.
		 */
		public String username;
	}

	public static class ResponseData {
		public String alias;
		public String userIcon;
		public boolean isOnline;
		public String userId;
		public String nickname;
		public String email;
		public String phoneNumber;
		public String remark;
		public String username;
		public int authCount;
		public int shareCount;
		public int shareDevCount;
		public String groupName;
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
				// On malformed JSON the exception is printed and data stays unassigned.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.chat.GetFriend", gson.toJson(data));
	}
}
