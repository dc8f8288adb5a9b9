/*
 * Sends a pic string to the method user.info.UpdateUserIcon and reads back an avatarUrl and
 * avatarMD5 from the reply. build serializes data with Gson for buildSaasApi; createResponse
 * returns the Response whose parseData fills ResponseData.
 */
package com.telberen.client.api.user.info;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UpdateUserIcon extends SaasApiRequest {
	public RequestData data;

	public UpdateUserIcon() {
		data = new RequestData();
	}

	public boolean build() {
		Gson gson = new Gson();
		// Gson writes pic as an escaped JSON string value, and omits it entirely when it is null.
		return super.buildSaasApi("user.info.UpdateUserIcon",
				gson.toJson(data), "773095");
	}

	public static class RequestData {
		public String pic;
	}

	@Override
	public TelberenResponse createResponse() {
		return new UpdateUserIcon.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonobj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonobj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public static class ResponseData {
		public String avatarUrl;
		/**
		 * Both stay null if the reply lacks their keys.
		 */
		public String avatarMD5;
	}
}
