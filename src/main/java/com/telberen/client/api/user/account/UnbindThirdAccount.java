/*
 * Sends type and authCode to the method user.account.UnbindThirdAccount, serializing data with
 * Gson in build, and parses the reply into a ResponseData that carries only a placeholder int.
 */
package com.telberen.client.api.user.account;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UnbindThirdAccount extends SaasApiRequest {
	public RequestData data;

	public UnbindThirdAccount() {
		data = new RequestData();
	}

	public boolean build() {
		Gson gson = new Gson();
		// Fields left null are omitted by Gson, so an empty RequestData serializes as {}.
		return super.buildSaasApi("user.account.UnbindThirdAccount",
				gson.toJson(data), "767975");
	}

	public static class RequestData {
		public String type;
		public String authCode;
	}

	@Override
	public TelberenResponse createResponse() {
		return new UnbindThirdAccount.Response();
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
		/**
		 * Gson fills this only when the reply has an _nouse key; otherwise it stays 0.
		 */
		public int _nouse;
	}
}
