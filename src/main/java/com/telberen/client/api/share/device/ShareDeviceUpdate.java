/*
 * Sends updated share entries for one device channel to "share.device.ShareDeviceUpdate". Each
 * entry pairs an account and its type with a functions string. build() serializes data into the
 * request body, and the Response produced by createResponse() maps the reply into a one-field
 * ResponseData.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceUpdate extends com.telberen.client.SaasApiRequest {
	public ShareDeviceUpdate() {
		this.data = new RequestData();
	}

	public RequestData data;

	/**
	 * The JSON is taken from data at this call, so changes made to data afterwards are not part of
	 * the request.
	 */
	@Override
	public boolean build() {
		Gson gson = new Gson();
		boolean ret = buildSaasApi("share.device.ShareDeviceUpdate",
									gson.toJson(this.data),
									"1334846");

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
	 * Only JsonParseException is handled: the trace is printed and data remains null.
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
		/* 分享的账号 */
		public String account;
		/* 分享的账号类型 */
		public String accountType;
		/* 功能id */
		public String functions;
	}
	public String deviceId;
	/* 通道ID */
	public String channelId;
	/* 分享对象信息 */
	public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();
}
public static class ResponseData {
	/**
	 * Stays 0 when the reply has no such key.
	 */
	public int _nouse;
}
}
