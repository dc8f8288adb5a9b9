/*
 * Requests bound devices by bindId and limit. It reads back each device's model and ability and,
 * for each channel, a strategy status string. The reply also has a top-level requiredModel string
 * next to deviceList. build serializes data through Gson into buildSaasApi, and parseData maps the
 * reply onto ResponseData.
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
 * 查询绑定设备人形告警策略列表
 */

public class BindDeviceHumanAlarmStrategyInfoListGet extends SaasApiRequest {
	public static final String apiName = "device.list.BindDeviceHumanAlarmStrategyInfoListGet";
	public static final String apiVer = "1222437";

	public RequestData data = new RequestData();

	public static class RequestData {
		public long bindId;
		/**
		 * Primitives go out as 0 when unset; Gson always writes them and cannot leave them out of
		 * the JSON.
		 */
		public int limit;
	}

	public static class ResponseData {
		public static class DeviceListElement {
			public static class ChannelsElement {
				public String channelId;
				public String channelName;
				/**
				 * Held as the reply's string; no values are checked here.
				 */
				public String strategyStatus;
			}

			public String deviceId;
			public long bindId;
			public String deviceModel;
			public String name;
			public String channelNum;
			public String ability;

			public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

		}

		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

		/**
		 * Sits beside deviceList rather than inside each device, so it is read once per reply. It
		 * is null when the reply has no such key.
		 */
		public String requiredModel;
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
