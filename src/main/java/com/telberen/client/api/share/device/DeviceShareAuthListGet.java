/*
 * Fetches share-authorization data for several devices at once through
 * "share.device.DeviceShareAuthListGet". build() serializes the device ID list in data.
 * parseData() maps the reply into per-channel entries holding share counts, two user ID lists and
 * per-user function details, plus a top-level defaultNum.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareAuthListGet extends com.telberen.client.SaasApiRequest {
	public DeviceShareAuthListGet() {
		this.data = new RequestData();
	}

	public RequestData data;

	@Override
	public boolean build() {
		Gson gson = new Gson();
		boolean ret = buildSaasApi("share.device.DeviceShareAuthListGet",
									gson.toJson(this.data),
									"1451127");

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
	 * Only JsonParseException is handled: the trace is printed and data is left null.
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
	/**
	 * An empty list is sent as an empty JSON array, not omitted.
	 */
	public List<String> devices = new ArrayList<String>();
}
public static class ResponseData {
	public static class ChannelsElement {
		public static class InfoListElement {
			/**
			 * userId here is a long, and authUserIds and shareUserIds hold Long values. Gson
			 * accepts a number or a numeric string such as "42" for these. Text like "abc" makes
			 * fromJson throw a JsonSyntaxException, which parseData catches as a
			 * JsonParseException, leaving data null.
			 */
			public long userId;
			public String shareFunction;
		}
		public String deviceId;
		public String channelId;
		/* 允许共享总数 */
		public String allowShareCount;
		/* 剩余共享数 */
		public String leftShareCount;
		/* 共享授权的用户id */
		public List<Long> authUserIds = new ArrayList<Long>();
		/* 普通用户id */
		public List<Long> shareUserIds = new ArrayList<Long>();
		public List<InfoListElement> infoList = new ArrayList<InfoListElement>();
	}
	/**
	 * defaultNum is an int, so if the key is missing it reads as 0.
	 */
	public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
	/* 是否为默认共享 */
	public int defaultNum;
}
}
