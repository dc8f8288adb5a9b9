/*
 * Builds the request for the "ai.geofence.GetPresetDeviceActionConfig" call and decodes its reply.
 * The caller fills data.presetId, then build() turns data into JSON with Gson and hands it to
 * buildSaasApi. createResponse() supplies a Response whose parseData() maps the returned JSON onto
 * ResponseData, a tree of preset entries in which each preset holds per-device, per-channel lists
 * of actions.
 */
package com.telberen.client.api.ai.geofence;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 预置位绑定设备动作-获取设备动作
 * 
 * 
 */
public class GetPresetDeviceActionConfig extends SaasApiRequest {

	/**
	 * Serializes data as it is at the moment of the call, so data must be filled before build();
	 * the result is whatever buildSaasApi returns.
	 */
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ai.geofence.GetPresetDeviceActionConfig", gson.toJson(data), "1262012");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * 预置位数组
		 */
		public List<String> presetId;

		{
			// An empty list rather than null, so callers can add ids directly, and an untouched
			// request serializes as an empty array.
			presetId = new ArrayList<>();
		}
	}

	public static class Response extends SaasApiResponse {

		@Override
		public void parseData(JSONObject jsonObj) {
			Gson gson = new Gson();
			// On malformed JSON the exception is only printed, so data keeps its previous value,
			// which is null on a fresh Response; code reading data must allow for null.
			try {
				this.data = gson.fromJson(jsonObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public ResponseData data;

	}

	public static class ResponseData {

		/**
		 * 预置位数组
		 */
		public List<PresetInfoElement> presetInfo;

		{
			// Gson builds ResponseData through its no-argument constructor, so this initializer
			// runs and presetInfo stays an empty list when the reply omits it.
			presetInfo = new ArrayList<PresetInfoElement>();
		}

		public static class PresetInfoElement {
			/**
			 * 预置位id
			 */
			public String presetId;
			/**
			 * 预置位名字
			 */
			public String presetName;
			/**
			 * 【预留】
			 */
			public String range;
			/**
			 * 【预留】
			 */
			public String longitude;
			/**
			 * 【预留】
			 */
			public String latitude;
			/**
			 * 【预留】
			 */
			public boolean isOpen;
			/**
			 * 【预留】
			 */
			public String remark;
			/**
			 * 动作数组
			 */
			public List<ActionsElement> actions;

			{
				actions = new ArrayList<ActionsElement>();
			}

			/**
			 * 最后一次执行动作类型
			 */
			public String lastAction;

			public static class ActionsElement {

				/**
				 * 设备id
				 */
				public String deviceId;
				/**
				 * 通道id
				 */
				public String channelId;
				/**
				 * 动作数组
				 */
				public List<DevActionElement> devAction;

				{
					devAction = new ArrayList<DevActionElement>();
				}

				public static class DevActionElement {
					/**
					 * 动作状态
					 */
					public boolean enable;
					/**
					 * 动作说明
					 */
					public String actionType;
				}
			}
		}
	}
}
