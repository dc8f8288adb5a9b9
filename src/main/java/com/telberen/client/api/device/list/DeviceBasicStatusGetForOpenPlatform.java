/*
 * Looks up the status of each listed device and its channels. The caller fills data.deviceIds, and
 * build sends it as JSON through buildSaasApi. parseData maps the reply's devices array onto
 * DevicesElement objects, each with its own channel list.
 */
package com.telberen.client.api.device.list;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 批量查询设备及通道状态
 */

public class DeviceBasicStatusGetForOpenPlatform extends SaasApiRequest {
	public static final String apiName = "device.list.DeviceBasicStatusGetForOpenPlatform";
	public static final String apiVer = "1398777";

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * Starts empty and is sent as [] if nothing is added.
		 */
		public List<String> deviceIds = new ArrayList<String>();
	}

	public static class ResponseData {
		public static class DevicesElement {
			public static class ChannelsElement {
				public String channelId;
				public String channelName;
				public String status;
			}

			public String deviceId;
			/**
			 * Device status and each channel's status are held in separate fields; nothing here
			 * derives one from the other.
			 */
			public String status;
			public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
		}

		/**
		 * The reply key is devices, not deviceList as in the other list calls here, so the reply
		 * must use that exact name.
		 */
		public List<DevicesElement> devices = new ArrayList<DevicesElement>();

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
				// A parse failure only prints the trace, leaving data null on a fresh Response.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
