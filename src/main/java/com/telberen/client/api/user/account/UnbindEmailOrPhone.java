/*
 * Sends type, account and validCode to the method user.account.UnbindEmailOrPhone. build
 * serializes the data object with Gson and passes it to buildSaasApi; createResponse returns a
 * Response whose parseData turns the reply into ResponseData, which holds only a placeholder int.
 */
package com.telberen.client.api.user.account;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UnbindEmailOrPhone extends SaasApiRequest {
	public RequestData data;

	public UnbindEmailOrPhone() {
		data = new RequestData();
	}

	public boolean build() {
		Gson gson = new Gson();
		return super.buildSaasApi("user.account.UnbindEmailOrPhone",
				gson.toJson(data), "805739");
	}

	public static class RequestData {
		public String type;
		public String account;
		public String validCode;
	}

	@Override
	public TelberenResponse createResponse() {
		return new UnbindEmailOrPhone.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonobj) {
			Gson gson = new Gson();
			try {
				// A JsonParseException from malformed or mistyped JSON is caught below and only
				// printed, so data keeps its previous value, null on a fresh Response.
				data = gson.fromJson(jsonobj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}
}
