/*
 * Sends an invitation to a phone number. build serializes data to JSON and passes it to
 * buildCivilApi as civil.chat.InviteFriend. The Response parses a reply that carries no useful
 * fields.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class InviteFriend extends CivilApiRequest {
	public static class RequestData {
		public String phoneNumber;
	}

	public static class ResponseData {
		/**
		 * Nothing here is read by the caller. A reply without this key still parses and leaves the
		 * value 0.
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
		return buildCivilApi("civil.chat.InviteFriend", gson.toJson(data));
	}
}
