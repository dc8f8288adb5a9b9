/*
 * Sends the "ai.geofence.SetPresetDeviceActionConfig" call to store which actions each device
 * channel has enabled for one preset. data has the same shape as one entry of the
 * GetPresetDeviceActionConfig reply: presetId plus an actions list, where each element carries
 * deviceId, channelId and a devAction list of enable/actionType pairs. build() serializes data
 * with Gson and passes it to buildSaasApi with the same third argument that the get call uses.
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
 * 预置位绑定设备动作-设置设备动作
 * 
 * 
 */
public class SetPresetDeviceActionConfig extends SaasApiRequest {

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ai.geofence.SetPresetDeviceActionConfig", gson.toJson(data), "1262012");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * 预置位id
		 */
		public String presetId;
		/**
		 * 动作数组
		 */
		public List<ActionsElement> actions;

		{
			actions = new ArrayList<ActionsElement>();
		}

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
				// Each new ActionsElement starts with an empty devAction list, so entries can be
				// added without a null check.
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

	public static class Response extends SaasApiResponse {

		@Override
		public void parseData(JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(jsonObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public ResponseData data;

	}

	public static class ResponseData {

		public int _nouse;

	}

}
