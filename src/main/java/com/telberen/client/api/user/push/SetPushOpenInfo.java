/*
 * Reports push open information. build() serializes the single type string in data into the
 * buildSaasApi call, and Response parses the reply into a ResponseData whose only field is _nouse.
 */
package com.telberen.client.api.user.push;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetPushOpenInfo extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		// With type left null, Gson leaves it out and the body is {}.
		return buildSaasApi("user.push.SetPushOpenInfo", gson.toJson(data), "915048");
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// A parse failure is only printed and leaves data null.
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
		public String type;
	}
}
