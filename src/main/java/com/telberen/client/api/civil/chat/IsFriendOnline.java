/*
 * Checks whether a friend, named by username, is online. build sends data as JSON to buildCivilApi
 * under civil.chat.IsFriendOnline, and the Response reads isOnline and userIcon back with Gson.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class IsFriendOnline extends CivilApiRequest {
	public static class RequestData {
		public String username;
	}

	public static class ResponseData {
		public String userIcon;
		/**
		 * This defaults to false when the reply leaves it out, so a missing key reads the same as
		 * offline.
		 */
		public boolean isOnline;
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
		return buildCivilApi("civil.chat.IsFriendOnline", gson.toJson(data));
	}
}
