/*
 * Sends a Bluetooth device ID, a list of account entries and a share-day count to
 * "share.device.ShareBlueDevAdd". build() serializes data for buildSaasApi, and the Response
 * decodes the reply into a one-field ResponseData.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class ShareBlueDevAdd extends com.telberen.client.SaasApiRequest {
	public ShareBlueDevAdd() {
		this.data = new RequestData();
	}

	public RequestData data;

	@Override
	public boolean build() {
		Gson gson = new Gson();
		boolean ret = buildSaasApi("share.device.ShareBlueDevAdd",
									gson.toJson(this.data),
									"1570073");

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

/**
 * shareDays is a String, so a count such as 7 must be set as "7", and Gson writes it as a JSON
 * string rather than a number.
 */
public static class RequestData {
	public static class ShareInfosElement {
		public String account;
		/* accountType */
		public String accountType;
	}
	public String deviceId;
	/**
	 * Entries are written in list order. An empty list is sent as [].
	 */
	public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();
	/* 分享天数 */
	public String shareDays;
}
public static class ResponseData {
	public int _nouse;
}
}
