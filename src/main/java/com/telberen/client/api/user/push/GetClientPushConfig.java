/*
 * Fetches a client's push configuration. The caller fills data with the app key and client push
 * ID, and build() serializes it to JSON for buildSaasApi. The Response from createResponse() then
 * maps the reply onto ResponseData: receive times, time format, sound, language, timezone offset
 * and status.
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

public class GetClientPushConfig extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		// Gson leaves out null fields, so an unset appKey or clientPushId is not in the body. data
		// is serialized at this call, so later edits need another build().
		return buildSaasApi("user.push.GetClientPushConfig", gson.toJson(data), "819130");
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// The org.json object is turned back into text so Gson can map it; on a
				// JsonParseException the trace is printed and data stays null.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		/**
		 * Starts as an empty list, so it is not null when the reply has no receiveTime key.
		 */
		public List<String> receiveTime = new ArrayList<>();
		public String timeFormat;
		public String sound;
		public String language;
		public int timezoneOffset;
		public int status;
	}

	public static class RequestData {
		public String appKey;
		public String clientPushId;
	}
}
