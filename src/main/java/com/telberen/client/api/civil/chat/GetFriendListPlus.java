/*
 * Fetches the friend list in its Plus form. build passes data as JSON to buildCivilApi under
 * civil.chat.GetFriendListPlus, and the Response maps each returned friend onto FriendsElement.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetFriendListPlus extends CivilApiRequest {
	public static class RequestData {
		public int _nouse;
	}

	public static class ResponseData {
		/**
		 * Unlike the elements in GetFriendList, these have account and no isOnline, email or
		 * phoneNumber. Gson ignores reply keys that have no matching field, so it drops such keys
		 * without notice. The list starts empty, so a missing friends key gives an empty list.
		 */
		public List<FriendsElement> friends = new ArrayList<FriendsElement>();
		public static class FriendsElement {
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
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.chat.GetFriendListPlus", gson.toJson(data));
	}
}
