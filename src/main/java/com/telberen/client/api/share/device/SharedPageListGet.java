/*
 * Fetches a paged device list, where each device carries its channels and ap entries, through
 * "share.device.SharedPageListGet". It has the same reply shape as BeSharedPageListGet in this
 * package, but its request carries acceptUserId where that one carries ownerId. The caller fills
 * data, build() serializes it for buildSaasApi, and parseData() of the Response from
 * createResponse() maps the reply into ResponseData.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class SharedPageListGet extends com.telberen.client.SaasApiRequest {
	public SharedPageListGet() {
		this.data = new RequestData();
	}

	public RequestData data;

	/**
	 * Primitive fields are always written, so a fresh request sends limit 0, needApInfo false and
	 * bindId 0, while a null acceptUserId is omitted under Gson's default settings.
	 */
	@Override
	public boolean build() {
		Gson gson = new Gson();
		boolean ret = buildSaasApi("share.device.SharedPageListGet",
									gson.toJson(this.data),
									"1000155");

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
	 * On a JsonParseException the trace is printed and data stays null; callers must check it
	 * before use.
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
	public String acceptUserId;
	public int limit;
	public boolean needApInfo;
	public long bindId;
}
public static class ResponseData {
	public static class DeviceListElement {
		public static class ApListElement {
			/* pig节点ID */
			public String apId;
			/* 对应权限值 */
			public String apType;
			/* pig名称 */
			public String apName;
			/* 型号 */
			public String apModel;
			/* 启用状态 */
			public String apEnable;
			/* pig版本号 */
			public String apVersion;
			/* pig配置容量 */
			public String apCapacity;
			/* pig设备分享的功能 */
			public String shareFunctions;
			/**
			 * apStatus is an int, so a missing key reads as 0, and a non-numeric value makes the
			 * whole parse fail.
			 */
			public int apStatus;
		}
		public static class ChannelsElement {
			/* 通道id */
			public String channelId;
			/* 通道名称 */
			public String channelName;
			/* 上线状态 */
			public String status;
			/* 设备所共享的视频图像功能 */
			public String shareFunctions;
			/* 分享状态 */
			public String shareStatus;
			/* 设备能力值 */
			public String ability;
		}
		public long bindId;
		public String deviceId;
		public String name;
		public String deviceModel;
		/**
		 * A reply without channels or apList leaves these as empty lists, because Gson runs the
		 * field initializers through the no-argument constructor.
		 */
		public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
		public List<ApListElement> apList = new ArrayList<ApListElement>();
	}
	public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
}
}
