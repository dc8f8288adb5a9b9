/*
 * Asks for the chat server's address. build sends data as JSON under civil.chat.GetChatServer
 * through buildCivilApi, and the Response from createResponse reads serverIp and serverPort back
 * with Gson.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetChatServer extends CivilApiRequest {
	public static class RequestData {
		/**
		 * This field carries no information. Unless it is set, Gson serializes it as {"_nouse":0},
		 * so the request body is not empty.
		 */
		public int _nouse;
	}

	public static class ResponseData {
		public String serverIp;
		public int serverPort;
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
		return buildCivilApi("civil.chat.GetChatServer", gson.toJson(data));
	}
}
