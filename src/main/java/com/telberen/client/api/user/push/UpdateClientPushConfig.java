/*
 * Updates a client push configuration with the same settings GetClientPushConfig returns, plus the
 * app key and client push ID. build() serializes data into the buildSaasApi call, and Response
 * parses the reply into a ResponseData that keeps only _nouse.
 */
package com.telberen.client.api.user.push;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdateClientPushConfig extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("user.push.UpdateClientPushConfig", gson.toJson(data), "821384");
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}

	public static class RequestData {
		/**
		 * Starts empty, so an untouched list is sent as [] rather than left out.
		 */
		public List<String> receiveTime = new ArrayList<>();
		public String appKey;
		public String clientPushId;
		public String language;
		public String sound;
		public String timeFormat;
		/**
		 * status and timezoneOffset are ints, so both are always sent, as 0 when unset; unset
		 * strings are left out.
		 */
		public int status;
		public int timezoneOffset;
	}
}
