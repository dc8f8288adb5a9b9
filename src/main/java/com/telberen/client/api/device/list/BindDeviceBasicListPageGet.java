/*
 * Requests bound devices by bindId and limit and reads back each device with its channels and
 * access points. build serializes data through Gson into buildSaasApi. parseData maps the nested
 * reply onto ResponseData, where each device also carries its own bindId.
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

public class BindDeviceBasicListPageGet extends SaasApiRequest {
	public static final String apiName = "device.list.BindDeviceBasicListPageGet";
	public static final String apiVer = "1210811";

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * Both are primitives, so they are always sent; left unset, they go out as 0.
		 */
		public long bindId;
		public int limit;
	}

	public static class ResponseData {
		public static class DeviceListElement {
			public static class ChannelsElement {
				public String channelId;
				public String channelName;
				public String ability;
			}

			public String deviceId;
			public long bindId;
			public String name;
			public String channelNum;

			/**
			 * Channels and access points are parsed into separate nested lists per device. Each
			 * list stays empty if the reply omits it for that device.
			 */
			public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
			public static class AplistElement {
				public String apId;
				public String apName;
				public String apCapacity;
			}

			public List<AplistElement> aplist = new ArrayList<AplistElement>();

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
				// A nesting mismatch, such as an object where a list is declared, throws
				// JsonParseException here. The trace is printed and data is not assigned.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
