/*
 * Sets one linkage from a source device/channel to a linked device/channel. build turns data into
 * JSON for buildSaasApi, and the reply is mapped onto a ResponseData that carries a single int
 * field.
 */
package com.telberen.client.api.device.linkage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设置自动联动告警
 */

public class DeviceLinkageSet extends SaasApiRequest {
	public static final String apiName = "device.linkage.DeviceLinkageSet";
	public static final String apiVer = "1226391";

	public RequestData data = new RequestData();

	public static class RequestData {
		public String deviceId;
		public String channelId;
		public String linkDeviceId;
		public String linkChannelId;
		/**
		 * A primitive int, so it is always sent, as 0 when left unset. Unset String fields are
		 * left out of the JSON by Gson's default.
		 */
		public int hasPreset;
	}

	public static class ResponseData {
		/**
		 * Gets a value only if the reply holds a key with this exact name; otherwise it stays 0.
		 */
		public int _nouse;
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi(apiName, gson.toJson(data), apiVer);
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {

		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
