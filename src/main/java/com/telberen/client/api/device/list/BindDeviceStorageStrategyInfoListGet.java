/*
 * Requests bound devices by bindId and limit. It reads back each device's model, ability, access
 * type and status, plus a per-channel list with storage strategy status and expiry. build sends
 * data as JSON through buildSaasApi, and parseData maps the reply onto ResponseData.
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
 * 查询绑定设备存储策略列表
 */

public class BindDeviceStorageStrategyInfoListGet extends SaasApiRequest {
	public static final String apiName = "device.list.BindDeviceStorageStrategyInfoListGet";
	public static final String apiVer = "1008679";

	public RequestData data = new RequestData();

	public static class RequestData {
		public long bindId;
		public int limit;
	}

	public static class ResponseData {
		public static class DeviceListElement {
			public static class ChannelListElement {
				public String channelId;
				public String status;
				public String channelName;
				public String storageStrategyStatus;
				/**
				 * Kept as whatever string the reply holds; no date parsing happens here.
				 */
				public String storageStrategyExpireTime;
			}

			public String deviceId;
			public long bindId;
			public String deviceModel;
			public String deviceName;
			public String ability;
			public String accessType;
			public String status;
			/**
			 * An int here, unlike the String channelNum in BindDeviceBasicListGet, so a
			 * non-numeric value makes fromJson throw and leaves data unassigned.
			 */
			public int channelNum;
			/**
			 * Named channelList, not channels as in BindDeviceBasicListPageGet, so the reply must
			 * use this exact key for channels to be read.
			 */
			public List<ChannelListElement> channelList = new ArrayList<ChannelListElement>();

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
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
