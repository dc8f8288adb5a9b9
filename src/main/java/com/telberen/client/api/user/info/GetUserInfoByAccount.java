/*
 * Sends a type and an account to the method user.info.GetUserInfoByAccount and reads back a userId
 * and a userStatus string. build serializes data with Gson for buildSaasApi; createResponse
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

public class GetUserInfoByAccount extends SaasApiRequest {
	public RequestData data;

	public GetUserInfoByAccount() {
		data = new RequestData();
	}

	public boolean build() {
		Gson gson = new Gson();
		return super.buildSaasApi("user.info.GetUserInfoByAccount",
				gson.toJson(data), "1349136");
	}

	public static class RequestData {
		public String type;
		public String account;
	}

	@Override
	public TelberenResponse createResponse() {
		return new GetUserInfoByAccount.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonobj) {
			Gson gson = new Gson();
			try {
				// On malformed JSON the exception is caught and printed, and data keeps its prior
				// value, null on a fresh Response.
				data = gson.fromJson(jsonobj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public static class ResponseData {
		public long userId;
		public String userStatus;
	}
}
