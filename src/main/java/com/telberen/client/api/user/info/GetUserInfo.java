/*
 * Calls the method user.info.GetUserInfo and parses the reply into an id, phone, email, nickname,
 * avatar, country and a list of third accounts. build serializes the placeholder RequestData with
 * Gson for buildSaasApi; createResponse returns the Response whose parseData fills ResponseData.
 */
package com.telberen.client.api.user.info;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetUserInfo extends SaasApiRequest {
	public RequestData data;

	public GetUserInfo() {
		data = new RequestData();
	}

	public boolean build() {
		Gson gson = new Gson();
		return super.buildSaasApi("user.info.GetUserInfo", gson.toJson(data),
				"809225");
	}

	public static class RequestData {
		public int _nouse;
	}

	@Override
	public TelberenResponse createResponse() {
		return new GetUserInfo.Response();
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
		 * A long, so ids beyond the int range parse without loss; it stays 0 if the key is
		 * missing.
		 */
		public long userId;
		public String phone;
		public String email;
		public String nickname;
		public String avatarUrl;
		public String country;
		public String avatarMD5;
		public List<ResponseData.ThirdAccountsElement> thirdAccounts;

		/**
		 * Gson calls this constructor before reading, so a reply with no thirdAccounts key leaves
		 * an empty list rather than null.
		 */
		public ResponseData() {
			thirdAccounts = new ArrayList<ResponseData.ThirdAccountsElement>();
		}

		public static class ThirdAccountsElement {
			public String type;
			public String nickname;
		}
	}
}
