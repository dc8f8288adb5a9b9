/*
 * Requests a page of friend-request messages. The caller fills data with a message id, mode and
 * count, and build serializes it with Gson and hands it to buildCivilApi under
 * civil.chat.GetAddFriendMessagePlus. The Response that createResponse supplies maps the returned
 * JSON onto ResponseData.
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

public class GetAddFriendMessagePlus extends CivilApiRequest {
	public static class RequestData {
		public long msgId;
		public int mode;
		public int count;
	}

	public static class ResponseData {
		/**
		 * This list starts empty, so if the reply has no messages key, Gson keeps it empty rather
		 * than null.
		 */
		public List<MessagesElement> messages = new ArrayList<MessagesElement>();
		public static class MessagesElement {
			public long msgId;
			public String initiatorUserId;
			public String acceptUserId;
			public int status;
			public long originalTime;
			public long lastTime;
			public InitiatorInfo initiatorInfo = new InitiatorInfo();
			public static class InitiatorInfo {
				public String nickname;
				public String userIcon;
			}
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
				// A JsonParseException is only printed. That leaves data unchanged, which is null
				// on a fresh Response, so callers must check it before use.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.chat.GetAddFriendMessagePlus", gson.toJson(data));
	}
}
