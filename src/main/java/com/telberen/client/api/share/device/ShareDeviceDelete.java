/*
 * Sends a device ID, a channel ID and account entries to "share.device.ShareDeviceDelete". build()
 * serializes the request for buildSaasApi, and the Response decodes the reply into a one-field
 * ResponseData. Fill data before build(), since later changes are not sent.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceDelete extends com.telberen.client.SaasApiRequest {
	public ShareDeviceDelete() {
		this.data = new RequestData();
	}

	public RequestData data;

	@Override
	public boolean build() {
		Gson gson = new Gson();
		boolean ret = buildSaasApi("share.device.ShareDeviceDelete",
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
	 * A parse failure prints the trace and leaves data null.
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
	 * Each entry carries account, accountType and functions. Fields left null are omitted from
	 * that entry's JSON.
	 */
	public static class ShareInfosElement {
		public String account;
		public String accountType;
		public String functions;
	}
	public String channelId;
	public String deviceId;
	/**
	 * An empty list is still written, as "shareInfos":[].
	 */
	public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();
}
public static class ResponseData {
	public int _nouse;
}
}
