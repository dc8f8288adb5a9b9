/*
 * Sends the "ai.geofence.ImplementPresetAction" call, asking the service to run actions for
 * presets. Before calling build(), the caller appends PresetActionElement pairs of preset id and
 * action type to data.presetAction; build() then serializes data with Gson for buildSaasApi. The
 * reply carries no fields of interest, so ResponseData holds only a placeholder.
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
 * 预置位绑定设备动作-执行绑定动作
 * 
 * 
 */
public class ImplementPresetAction extends SaasApiRequest {

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ai.geofence.ImplementPresetAction", gson.toJson(data), "1238700");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * 预置位-动作说明-是否执行 数组
		 */
		public List<PresetActionElement> presetAction;

		{
			// Starts empty so elements can be appended directly; an untouched request sends an
			// empty array.
			presetAction = new ArrayList<PresetActionElement>();
		}

		public static class PresetActionElement {
			/**
			 * 预置位id
			 */
			public String presetId;
			/**
			 * 动作类型（每个预置位下边support_action动作中的ActionType）
			 */
			public String actionType;
		}
	}

	public static class Response extends SaasApiResponse {

		@Override
		public void parseData(JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// A parse failure is only printed, and data then stays null.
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
