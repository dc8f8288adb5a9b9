/*
 * Sends a country string to the method user.info.ModifyUserCountry and parses a reply that holds
 * only a placeholder int. build serializes data with Gson for buildSaasApi; createResponse returns
 * the matching Response.
 */
package com.telberen.client.api.user.info;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ModifyUserCountry extends SaasApiRequest {
	public RequestData data;

	public ModifyUserCountry() {
		data = new RequestData();
	}

	public boolean build() {
		Gson gson = new Gson();
		// If country is left null Gson omits it and the payload is {}.
		return super.buildSaasApi("user.info.ModifyUserCountry",
				gson.toJson(data), "809225");
	}

	public static class RequestData {
		public String country;
	}

	@Override
	public TelberenResponse createResponse() {
		return new ModifyUserCountry.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonobj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonobj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// Parse errors are printed and swallowed, so data may stay null.
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}
}
