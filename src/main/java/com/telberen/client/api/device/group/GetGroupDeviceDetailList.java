/*
 * Sends bindId, groupId and limit to device.group.GetGroupDeviceDetailList and decodes a
 * deviceList of detailed device records. Each record holds mostly String fields plus lists of APs,
 * channels and cloudCapacity longs, and nested wifi, network signal and electric state objects;
 * channels carry their own electric and wifi state. build() serializes data with Gson for
 * buildSaasApi, createResponse() returns the Response, and parseData fills ResponseData, printing
 * and swallowing any JsonParseException.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetGroupDeviceDetailList extends SaasApiRequest {
	public RequestData data;

	public GetGroupDeviceDetailList() {
		data = new RequestData();
	}

	@Override public TelberenResponse createResponse() {
		return new Response();
	}

	@Override public boolean build() {
		Gson gson = new Gson();
		// All three request fields are primitives, so each is sent even when unset: bindId 9,
		// groupId 2 and limit 20 give a body with exactly those three keys.
		return buildSaasApi("device.group.GetGroupDeviceDetailList", gson.toJson(data), "1575688");

	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(object.toString(), ResponseData.class);

			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData{
		public List<DeviceListElement> deviceList;

		public static class DeviceListElement {
			public String deviceId;
			public String imei;
			public String deviceModel;
			public String ability;
			public String version;
			public String port;
			public String channelNum;
			public String alarmInChannels;
			public String alarmOutChannels;
			public String name;
			public String status;
			public String lockState;
			public String lockStateObject;
			public String accessType;
			public String networkAccessType;
			public String privateMediaPort;
			public String rtspPort;
			public String brand;
			public String deviceModelName;
			public String canBeUpgrade;
			public String devicePassword;
			public String deviceUsername;
			public String sceneMode;
			public String sdcardStatus;
			public String tlsEnable;
			public String tlsPrivatePort;
			public String salt;
			public String encryptMode;
			public String streamEntryAddr;
			public String httpPort;
			/**
			 * Unlike the surrounding String fields, bindId is a long and reads 0 when the reply
			 * lacks it.
			 */
			public long bindId;
			public String lastOffLineTime;
			public String catalog;
			public String shareStatus;
			public String shareRemark;
			public String shareFunctions;
			public String shareToOthers;

			public List<AplistElement> aplist;
			public List<ChannelsElement> channels;
			public List<Long> cloudCapacity;

			/**
			 * These three nested objects are created in the constructor, so they are non-null even
			 * when the reply omits them.
			 */
			public WifiState wifiState;
			public NetworkSignal networkSignal;
			public ElectricState electricState;


			public static class ElectricState {
				public String type;
				public String electric;
				public String alkElec;
				public String litElec;
			}

			public static class NetworkSignal {
				public String type;
				public String sigStrength;
				public String intensity;
			}

			public static class WifiState {
				public String ssId;
				public String sigStrength;
				public String intensity;
				public String linkEnable;
			}

			public static class ChannelsElement {
				public String channelId;
				public String channelCode;
				public String channelName;
				public String status;
				public String canBeUpgrade;
				public String lastOffLineTime;
				public String cameraStatus;
				public String shareStatus;
				public String shareRemark;
				public String shareFunctions;
				public String shareToOthers;
				public String picType;
				public String picUrl;
				public String remindStatus;
				public String storageStrategyStatus;
				public String storageStrategyExpireTime;

				/**
				 * Inside ChannelsElement these names resolve to the nested ElectricState and
				 * WifiState declared below, which shadow the same-named classes of
				 * DeviceListElement; the two pairs have identical fields but are distinct types,
				 * so values cannot be assigned across them.
				 */
				public ElectricState electricState;
				public WifiState wifiState;
				public String ability;

				public static class ElectricState {
					public String type;
					public String electric;
					public String alkElec;
					public String litElec;
				}

				public static class WifiState {
					public String ssId;
					public String sigStrength;
					public String intensity;
					public String linkEnable;
				}

				/**
				 * Creating both state objects here means a channel whose JSON lacks electricState
				 * or wifiState still has empty objects with null fields.
				 */
				public ChannelsElement(){
					this.electricState = new ElectricState();
					this.wifiState = new WifiState();
				}
			}

			public static class AplistElement {
				public String apId;
				public String apModel;
				public String apName;
				public String apModelName;
				public String apVersion;
				public String apEnable;
				public String apType;
				public String apCapacity;
				public String apStatus;
				public String canBeUpgrade;
				public String shareStatus;
				public String shareFunctions;
				public String shareToOthers;
				public String ioType;

				public ApState apState;

				public static class ApState {
					public String doormagnetic;
					public String electric;
					public String sigIntensity;
				}

				/**
				 * apState is pre-created so an AP without apState in the reply still has one, with
				 * all fields null.
				 */
				public AplistElement(){
					this.apState = new ApState();
				}
			}



			/**
			 * Gson invokes this constructor for every device record, so all three lists and three
			 * state objects start non-null; a key with a value in the reply replaces the preset
			 * one.
			 */
			public DeviceListElement(){
				this.aplist = new ArrayList<>();
				this.channels = new ArrayList<>();
				this.cloudCapacity = new ArrayList<>();
				this.wifiState = new WifiState();
				this.networkSignal = new NetworkSignal();
				this.electricState = new ElectricState();
			}
		}

		/**
		 * deviceList is empty, not null, when the reply has no deviceList key.
		 */
		public ResponseData(){
			this.deviceList = new ArrayList<>();
		}

	}

	
	public static class RequestData {
		public long bindId;
		public long groupId;
		public int	limit;
	}

	
}
