/*
 * Selects a storage strategy for a device channel; build() sends the ids and cardNo as JSON, and
 * the reply carries no data fields.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 选择策略
 */
public class SetStorageStrategy extends CivilApiRequest {
	public static class RequestData {
		public String deviceId;
		public String channelId;
		/**
		 * strategyId is a primitive long, so 0 is sent when it has not been set.
		 */
		public long strategyId;
		public String cardNo;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.storage.SetStorageStrategy", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {
		/**
		 * 没有返回字段
		 */
		public int _nouse;
	}

	public static class Response extends CivilApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				// Parsing succeeds for any reply object and leaves _nouse at 0 unless that key is
				// present; data is null only after a parse error.
				data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
