/*
 * Looks up switch states. The caller lists switch strings in data.switches, and build() serializes
 * them into the buildSaasApi call. Response parses the reply into a list of SwitchesElement
 * entries, each pairing a userSwitch with an enable string.
 */
package com.telberen.client.api.user.switches;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetEnable extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		// With switches ["a","b"] the body is {"switches":["a","b"]}; left untouched it is
		// {"switches":[]}.
		return buildSaasApi("user.switches.GetEnable", gson.toJson(data), "1546753");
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
		/**
		 * Stays an empty list when the reply has no switches key; a parse failure leaves the whole
		 * data null instead.
		 */
		public List<SwitchesElement> switches = new ArrayList<>();


		public static class SwitchesElement {
			public String userSwitch;
			public String enable;

		}
	}

	public static class RequestData {
		public List<String> switches = new ArrayList<>();

	}
}
