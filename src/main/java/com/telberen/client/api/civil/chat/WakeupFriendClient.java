/*
 * Sends a civil.chat.WakeupFriendClient call for a friend named by username. build passes data as
 * JSON to buildCivilApi, and the Response parses a reply with no useful content.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class WakeupFriendClient extends CivilApiRequest {
	public static class RequestData {
		public String username;
	}

	public static class ResponseData {
		/**
		 * There is nothing here to read. If parsing fails, data stays null.
		 */
		public int _nouse;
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
		return buildCivilApi("civil.chat.WakeupFriendClient", gson.toJson(data));
	}
}
