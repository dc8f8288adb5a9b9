/*
 * Sends share entries for one device channel to "share.device.ShareDeviceAdd". Each entry pairs an
 * account and its type with a functions string and a remark. build() serializes data for
 * buildSaasApi, and the Response returned by createResponse() decodes the reply, which carries a
 * user ID.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceAdd extends com.telberen.client.SaasApiRequest {
	public ShareDeviceAdd() {
		this.data = new RequestData();
	}

	public RequestData data;

	@Override
	public boolean build() {
		Gson gson = new Gson();
		boolean ret = buildSaasApi("share.device.ShareDeviceAdd",
									gson.toJson(this.data),
									"1387969");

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
	 * On a JsonParseException the trace is printed and data stays null, so the user ID cannot be
	 * read.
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
	 * Unlike the entries in the update and delete requests of this package, each element here also
	 * carries a remark.
	 */
	public static class ShareInfosElement {
		/* 分享的账号 */
		public String account;
		/* 分享的账号类型 */
		public String accountType;
		/* 功能id */
		public String functions;
		/* 备注名 */
		public String remark;
	}
	public String deviceId;
	/* 通道ID */
	public String channelId;
	/* 分享对象信息 */
	public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();
}
/**
 * userId is the only field decoded. If the reply omits it, it stays null.
 */
public static class ResponseData {
	/* 分享的用户ID */
	public String userId;
}
}
