/*
 * Reads the share state of one device channel through "share.device.DeviceShareGet". The caller
 * sets deviceId and channelId in data before build(), which serializes them for buildSaasApi. The
 * Response decodes validity times, share counts, the owner account and a list of per-account share
 * entries.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareGet extends com.telberen.client.SaasApiRequest {
	public DeviceShareGet() {
		this.data = new RequestData();
	}

	public RequestData data;

	/**
	 * The boolean from buildSaasApi is passed through as-is; this method adds no checks of its own
	 * on deviceId or channelId.
	 */
	@Override
	public boolean build() {
		Gson gson = new Gson();
		boolean ret = buildSaasApi("share.device.DeviceShareGet",
									gson.toJson(this.data),
									"1323659");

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
	 * On a parse failure the trace is printed and data remains null.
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
	public String deviceId;
	public String channelId;
}
public static class ResponseData {
	public static class ShareInfosElement {
		public String account;
		public String nickname;
		public String friendAlias;
		public String remark;
		public String userIcon;
		public String userId;
		/* 分享时间 */
		public String shareTime;
		/* 账号hash */
		public String accountHash;
		public String functions;
		/* 账号状态 */
		public String accountStatus;
	}
	/**
	 * Times, day counts and share counts all stay strings here. A caller who needs leftDays as a
	 * number, for example "30" to 30, must parse it and handle non-numeric text.
	 */
	public String beginTime;
	public String endTime;
	public String leftDays;
	public String defaultNum;
	public String shareCount;
	public String leftShareCount;
	public String allowShareCount;
	/* 设备持有者账号 */
	public String ownerAccount;
	public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();
}
}
