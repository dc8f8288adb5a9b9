/*
 * Sends type, account, areaCode and validCode to the method
 * user.account.ThirdAccountBindEmailOrPhone and reads back an id, nickname, country and avatar.
 * The caller fills data after construction and then calls build, which serializes data with Gson
 * into the payload for buildSaasApi; createResponse hands out a Response whose parseData maps the
 * reply JSON onto ResponseData.
 */
package com.telberen.client.api.user.account;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ThirdAccountBindEmailOrPhone extends SaasApiRequest {
	public RequestData data;

	public ThirdAccountBindEmailOrPhone() {
		data = new RequestData();
	}

	public boolean build() {
		Gson gson = new Gson();
		// Gson drops null fields, so setting only type to "phone" yields the payload
		// {"type":"phone"}.
		return super.buildSaasApi("user.account.ThirdAccountBindEmailOrPhone",
				gson.toJson(data), "1424122");
	}

	public static class RequestData {
		public String type;
		public String account;
		public String areaCode;
		public String validCode;
	}

	@Override
	public TelberenResponse createResponse() {
		return new ThirdAccountBindEmailOrPhone.Response();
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
		public long userId;
		public String nickname;
		public String country;
		public String avatarUrl;
		public String avatarMD5;
	}
}
