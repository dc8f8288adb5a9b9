/*
 * Sends a list of device IDs to "share.device.DeleteBeSharedDevice" and maps the reply into a
 * one-field ResponseData. build() turns data into JSON for buildSaasApi, and createResponse()
 * returns the matching Response.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class DeleteBeSharedDevice extends com.telberen.client.SaasApiRequest {
	public DeleteBeSharedDevice() {
		this.data = new RequestData();
	}

	public RequestData data;

	@Override
	public boolean build() {
		Gson gson = new Gson();
		boolean ret = buildSaasApi("share.device.DeleteBeSharedDevice",
									gson.toJson(this.data),
									"1238955");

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
	 * If the reply cannot be parsed, the trace is printed and data stays null.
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
	 * An empty list is still serialized, as "deviceIds":[], rather than being omitted.
	 */
	public List<String> deviceIds = new ArrayList<String>();
}
public static class ResponseData {
	/**
	 * Stays 0 when the reply has no key with this name.
	 */
	public int _nouse;
}
}
