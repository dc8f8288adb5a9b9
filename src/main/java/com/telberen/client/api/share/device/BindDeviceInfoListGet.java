/*
 * Fetches bound devices, each with a channel list and ap entries, through the SaaS method
 * "share.device.BindDeviceInfoListGet". build() turns the request in data into JSON for
 * buildSaasApi, and the Response returned by createResponse() maps the reply back into
 * ResponseData.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceInfoListGet extends com.telberen.client.SaasApiRequest {
	public BindDeviceInfoListGet() {
		this.data = new RequestData();
	}

	public RequestData data;

	/**
	 * On a fresh request both limit and bindId are sent as 0, because Gson writes primitive fields
	 * even when they hold their default values.
	 */
	@Override
	public boolean build() {
		Gson gson = new Gson();
		boolean ret = buildSaasApi("share.device.BindDeviceInfoListGet",
									gson.toJson(this.data),
									"1411475");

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
	 * A malformed reply only prints a stack trace, and data stays null.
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
	public int limit;
	public long bindId;
}
public static class ResponseData {
	public static class DeviceListElement {
		public static class ChannelListElement {
			public String channelId;
			/* 视频图像分享状态 */
			public String strategyStatus;
			public String channelName;
		}
		public static class ApListElement {
			/* pig ID */
			public String apId;
			/* pig名称 */
			public String apName;
		}
		public long bindId;
		public String deviceId;
		public String name;
		public String deviceModel;
		/**
		 * channelNum is kept as the string the server sends. Nothing here checks it against the
		 * size of channelList.
		 */
		public String channelNum;
		public List<ApListElement> apList = new ArrayList<ApListElement>();
		public List<ChannelListElement> channelList = new ArrayList<ChannelListElement>();
	}
	public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
}
}
