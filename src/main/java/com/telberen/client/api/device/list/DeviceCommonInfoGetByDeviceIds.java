/*
 * Fetches a wide set of common attributes for chosen devices, sending per-device lists of channel
 * ids and access point ids. The caller adds one request DeviceListElement per device to
 * data.deviceList, and build serializes it for buildSaasApi. parseData maps the reply onto a
 * second, larger DeviceListElement type with nested channel and access point lists. Almost every
 * reply field is a String, so numbers and flags arrive as text.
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
 * 根据设备id集合获取设备通用属性信息
 */

public class DeviceCommonInfoGetByDeviceIds extends SaasApiRequest {
	public static final String apiName = "device.list.DeviceCommonInfoGetByDeviceIds";
	public static final String apiVer = "1430687";

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * Request-side element. The response has its own class of the same name inside
		 * ResponseData, so imports or qualified names must pick the right one.
		 */
		public static class DeviceListElement {
			public String deviceId;
			/**
			 * Both id lists start empty and are sent as [] when nothing is added, rather than
			 * being left out.
			 */
			public List<String> channelList = new ArrayList<String>();
			public List<String> apList = new ArrayList<String>();
		}

		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

	}

	public static class ResponseData {
		public static class DeviceListElement {
			public static class ChannelsElement {
				public String channelName;
				public String channelId;
				public String ability;
				public String picUrl;
				public String picType;
				public String status;
				/**
				 * Held as a string here, whereas DeviceBasicInfoGetForOpenPlatform reads a field
				 * of the same name as a boolean. Gson turns a JSON true into "true".
				 */
				public String canBeUpgrade;
				public String storageStrategyStatus;
				public String channelCode;
				public String shareStatus;
				public String shareToOthers;
				public String shareFunctions;
				public String shareRemark;
				/**
				 * Each channel holds a deviceId of its own, so a channel taken out of its list
				 * still carries a device id.
				 */
				public String deviceId;
				public String lastOffLineTime;
				public String cameraStatus;
				public String remindStatus;
			}

			public static class AplistElement {
				public String apId;
				public String apName;
				public String apType;
				public String apCapacity;
				public String shareStatus;
				public String shareFunctions;
				public String ioType;
				public String apEnable;
				public String apStatus;
				public String apVersion;
				public String apModel;
			}

			public String ability;
			public String accessType;
			public String alarmInChannels;
			public String alarmOutChannels;
			public String canBeUpgrade;
			/**
			 * A string, so a count of 4 arrives as "4" and must be parsed before any arithmetic.
			 */
			public String channelNum;
			public String deviceId;
			public String deviceModel;
			public String deviceModelName;
			public String devicePassword;
			public String deviceUsername;
			public String encryptMode;
			public String port;
			public String httpPort;
			public String rtspPort;
			public String tlsPrivatePort;
			public String name;
			public String ownerId;
			public String ownerAccount;
			public String status;
			public String version;
			public String catalog;
			public String streamEntryAddr;
			public String shareStatus;
			public String shareToOthers;
			public String shareFunctions;
			public String shareRemark;
			public String lastOffLineTime;
			/**
			 * Both lists start empty and stay so when the reply omits channels or aplist for a
			 * device.
			 */
			public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
			public List<AplistElement> aplist = new ArrayList<AplistElement>();
			public String brand;
			public String imei;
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
				// Gson ignores reply keys with no matching field, so extra keys are dropped
				// without error. A type clash still throws, and data is left unassigned.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
