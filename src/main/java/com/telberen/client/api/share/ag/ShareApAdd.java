/*
 * Sends the share.ag.ShareApAdd call with a deviceId, an apId and a list of account entries, and
 * parses a reply that holds only _nouse.
 */
package com.telberen.client.api.share.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareApAdd extends SaasApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildSaasApi("share.ag.ShareApAdd", gson.toJson(this.data),
				"1295717");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String deviceId;// 设备编号
		public String apId;// 应用编号
		/**
		 * Each element becomes a JSON object with the keys account, accountType and functions.
		 * Fields left null are left out of that object, and an empty list is sent as [].
		 */
		public List<ShareInfosElement> shareInfos = new ArrayList<>();

		public static class ShareInfosElement {
			public String account, accountType, functions;
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// A parse error is printed, and data stays null on a new Response.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}

}
