/*
 * Fetches the clients of a friend, named by username. build sends data as JSON to buildCivilApi
 * under civil.chat.GetFriendClient. The Response from createResponse fills ResponseData with a
 * list of client type and id pairs.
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

public class GetFriendClient extends CivilApiRequest {
	public static class RequestData {
		public String username;
	}

	public static class ResponseData {
		/**
		 * The list starts empty, so a reply without a clients key gives an empty list instead of
		 * null after parsing.
		 */
		public List<ClientsElement> clients = new ArrayList<ClientsElement>();
		public static class ClientsElement {
			public String clientType;
			public String clientId;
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
		return buildCivilApi("civil.chat.GetFriendClient", gson.toJson(data));
	}
}
