/*
 * Requests devices by type, bindId, limit and a needApInfo string. It reads back each device's
 * names, model, bindId, catalog, channels and access points. build passes data through Gson to
 * buildSaasApi, and parseData fills ResponseData from the reply.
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
 * 查询绑定设备基本信息列表
 */

public class DeviceBasicListPageGet extends SaasApiRequest {
	public static final String apiName = "device.list.DeviceBasicListPageGet";
	public static final String apiVer = "1516033";

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * String fields left null are dropped from the JSON by Gson's default, while bindId and
		 * limit are always sent, as 0 when unset.
		 */
		public String type;
		public long bindId;
		public int limit;
		public String needApInfo;
	}

	public static class ResponseData {
		public static class DeviceListElement {
			public static class ChannelsElement {
				public String channelId;
				public String channelName;
			}

			public static class AplistElement {
				public String apId;
				public String apName;
				public String apType;
			}

			public String deviceId;
			public String deviceName;
			public String deviceModel;
			public String deviceModelName;
			/**
			 * aplist is declared before channels, but Gson matches on key names, so JSON key order
			 * does not matter.
			 */
			public List<AplistElement> aplist = new ArrayList<AplistElement>();
			public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
			/**
			 * A long, so ids beyond the int range still parse; a fractional or non-numeric value
			 * makes fromJson throw.
			 */
			public long bindId;
			public String channelNum;
			public String catalog;
		}

		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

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
				// On failure only the trace is printed and data stays unassigned, so reading
				// data.deviceList on a fresh Response would hit a null.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
