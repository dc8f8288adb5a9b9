/*
 * Removes the linkages from one device/channel to a list of linked device/channel pairs. The
 * caller sets deviceId and channelId and adds LinkagesElement entries. build serializes them to
 * JSON for buildSaasApi, and parseData maps the reply onto a ResponseData holding one int.
 */
package com.telberen.client.api.device.linkage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 删除自动联动告警
 */

public class DeviceLinkagesDel extends SaasApiRequest {
	public static final String apiName = "device.linkage.DeviceLinkagesDel";
	public static final String apiVer = "1228893";

	public RequestData data = new RequestData();

	public static class RequestData {
		public static class LinkagesElement {
			public String linkDeviceId;
			public String linkChannelId;
		}

		public String deviceId;
		public String channelId;
		/**
		 * Starts empty, so a request built without adding elements still sends "linkages":[]. Each
		 * element's unset ids are dropped from the JSON.
		 */
		public List<LinkagesElement> linkages = new ArrayList<LinkagesElement>();
	}

	public static class ResponseData {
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
				// If fromJson throws JsonParseException, the trace is printed and data is not
				// assigned, so it stays null on a fresh Response.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
