/*
 * Fetches the whole friend list. build serializes data to JSON and passes it to buildCivilApi as
 * civil.chat.GetFriendList. The Response built by createResponse lets Gson map the reply's friends
 * array onto FriendsElement objects.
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

public class GetFriendList extends CivilApiRequest {
	public static class RequestData {
		/**
		 * This field carries no input. An untouched instance serializes as {"_nouse":0}.
		 */
		public int _nouse;
	}

	public static class ResponseData {
		/**
		 * The list is empty by default, so a reply without friends parses to an empty list. Each
		 * element has the same fields GetFriend returns for a single friend.
		 */
		public List<FriendsElement> friends = new ArrayList<FriendsElement>();
		public static class FriendsElement {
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
		return buildCivilApi("civil.chat.GetFriendList", gson.toJson(data));
	}
}
