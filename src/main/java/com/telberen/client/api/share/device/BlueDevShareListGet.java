/*
 * Queries the share records of one Bluetooth device by its deviceId through
 * "share.device.BlueDevShareListGet". build() serializes data to JSON for buildSaasApi, and the
 * Response from createResponse() decodes the reply into two counts plus a list of per-user
 * entries.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class BlueDevShareListGet extends com.telberen.client.SaasApiRequest {
	public BlueDevShareListGet() {
		this.data = new RequestData();
	}

	public RequestData data;

	/**
	 * If deviceId is left null, Gson's default settings drop it, so the body sent is just {}.
	 */
	@Override
	public boolean build() {
		Gson gson = new Gson();
		boolean ret = buildSaasApi("share.device.BlueDevShareListGet",
									gson.toJson(this.data),
									"1564972");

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
	 * On a JsonParseException the trace is printed and data remains null. Other exceptions pass
	 * through to the caller.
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
	/* 分享蓝牙设备ID */
	public String deviceId;
}
/**
 * allowShareCount and shareCount arrive as strings, so comparing them means parsing them first,
 * and that parse can fail on non-numeric text.
 */
public static class ResponseData {
	public static class ShareInfosElement {
		/* 被分享用户的账号 */
		public String account;
		/* 被分享用户ID */
		public String userId;
		/* 账号的昵称 */
		public String nickname;
		/* 分享蓝牙有效期剩余日期 */
		public String leftDays;
		/* 被分享用户的头像 */
		public String userIcon;
		/* 分享蓝牙有效期结束时间 */
		public String endTime;
		/* 被分享用户的别名 */
		public String friendAlias;
	}
	/* 蓝牙门禁允许分享的人数 */
	public String allowShareCount;
	/* 已分享人数 */
	public String shareCount;
	public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();
}
}
