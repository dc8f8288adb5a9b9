/*
 * Sends per-account function settings for one device channel to
 * "share.device.DeviceFunctionUpdate". Each share entry pairs an account and its type with a
 * functions string and a status. build() serializes the whole RequestData, and the Response
 * decodes the reply into a one-field ResponseData.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class DeviceFunctionUpdate extends com.telberen.client.SaasApiRequest {
	public DeviceFunctionUpdate() {
		this.data = new RequestData();
	}

	public RequestData data;

	@Override
	public boolean build() {
		Gson gson = new Gson();
		boolean ret = buildSaasApi("share.device.DeviceFunctionUpdate",
									gson.toJson(this.data),
									"1329335");

		return ret;
	}

	@Override
	public com.telberen.client.TelberenResponse createResponse() {
		return new Response();
	}

public static class Response extends com.telberen.client.SaasApiResponse {
	public Response() {
	}

	public ResponseData data;

	/**
	 * A JsonParseException is printed and swallowed, leaving data null.
	 */
	@Override
	public void parseData(org.json.JSONObject objData) {
		Gson gson = new Gson();
		try {
			this.data = gson.fromJson(objData.toString(), ResponseData.class);
		} catch (JsonParseException e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
	}
}

public static class RequestData {
	public static class ShareInfosElement {
		public String account;
		public String accountType;
		public String functions;
		/* 账号状态 */
		public String accountStatus;
	}
	public String deviceId;
	public String channelId;
	/**
	 * Elements are written in list order. Any string field left null inside an element is dropped
	 * from that element's JSON by Gson's default settings.
	 */
	public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();
}
public static class ResponseData {
	public int _nouse;
}
}
