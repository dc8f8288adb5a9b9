/*
 * Sends one Bluetooth device ID and a list of user IDs to "share.device.ShareBlueDevDelete".
 * build() turns data into JSON for buildSaasApi, and the Response from createResponse() maps the
 * reply into a one-field ResponseData.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class ShareBlueDevDelete extends com.telberen.client.SaasApiRequest {
	public ShareBlueDevDelete() {
		this.data = new RequestData();
	}

	public RequestData data;

	@Override
	public boolean build() {
		Gson gson = new Gson();
		boolean ret = buildSaasApi("share.device.ShareBlueDevDelete",
									gson.toJson(this.data),
									"1561266");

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
	 * Only JsonParseException is caught; in that case data stays null.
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

/**
 * userIds are strings here, so a numeric ID such as 1001 must be added as "1001".
 */
public static class RequestData {
	/* 蓝牙门禁设备的ID */
	public String deviceId;
	/* 好友对应的userId列表 */
	public List<String> userIds = new ArrayList<String>();
}
public static class ResponseData {
	/**
	 * Stays 0 if the reply lacks this key.
	 */
	public int _nouse;
}
}
