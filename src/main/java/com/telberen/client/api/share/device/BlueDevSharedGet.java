/*
 * Looks up one Bluetooth share entry for a deviceId through "share.device.BlueDevSharedGet" and
 * maps the reply, a flat object rather than a list, into ResponseData. Call build() only after
 * setting data.deviceId, because it serializes the request at call time.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class BlueDevSharedGet extends com.telberen.client.SaasApiRequest {
	public BlueDevSharedGet() {
		this.data = new RequestData();
	}

	public RequestData data;

	@Override
	public boolean build() {
		Gson gson = new Gson();
		boolean ret = buildSaasApi("share.device.BlueDevSharedGet",
									gson.toJson(this.data),
									"1561949");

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
	 * data is assigned only after fromJson returns, so a parse failure prints the trace and leaves
	 * data null rather than half-filled.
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
	/* 蓝牙设备ID */
	public String deviceId;
}
/**
 * Every field is a String, so any key missing from the reply stays null.
 */
public static class ResponseData {
	/* 好友账号 */
	public String account;
	/* 好友用户id */
	public String userId;
	/* 好友昵称 */
	public String nickname;
	/* 分享蓝牙剩余天数 */
	public String leftDays;
	/* 好友头像 */
	public String userIcon;
	/* 分享蓝牙设备结束时间 */
	public String endTime;
	/* 好友别名 */
	public String friendAlias;
}
}
