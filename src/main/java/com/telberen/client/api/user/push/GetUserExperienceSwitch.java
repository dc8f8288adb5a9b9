/*
 * Reads the user experience switch. build() passes the JSON of data to buildSaasApi, and the
 * Response maps the reply onto two strings, logReportEnable and enable.
 */
package com.telberen.client.api.user.push;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetUserExperienceSwitch extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		// The only request field is an int, which Gson always writes, so the body is always
		// {"_nouse":0}.
		return buildSaasApi("user.push.GetUserExperienceSwitch", gson.toJson(data), "1473477");
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// If parsing fails the trace is printed and data stays null, so callers should
				// check it before reading fields.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class RequestData {
		public int _nouse;
	}

	public static class ResponseData {
		public String logReportEnable;
		public String enable;

	}
}
