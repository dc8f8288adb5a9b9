/*
 * Sends the "ai.geofence.SetGeoFencePreset" call with one preset's fields taken from data. build()
 * serializes them with Gson and passes them to buildSaasApi, and the reply is parsed into a
 * ResponseData with no meaningful fields.
 */
package com.telberen.client.api.ai.geofence;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 预置位相关
 * 
 */
public class SetGeoFencePreset extends SaasApiRequest {

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ai.geofence.SetGeoFencePreset", gson.toJson(data), "1268891");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public RequestData data = new RequestData();

	/**
	 * Gson uses these field names as the JSON keys and leaves out String fields that are null.
	 * isOpen is a primitive, so it is always sent, as false if it was never set.
	 */
	public static class RequestData {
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
