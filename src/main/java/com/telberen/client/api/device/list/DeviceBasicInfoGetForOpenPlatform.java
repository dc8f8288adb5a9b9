/*
 * Fetches basic info for the given device ids in one call. The caller adds ids to data.deviceIds,
 * and build serializes them to JSON for buildSaasApi. parseData maps the reply's deviceList onto
 * DeviceListElement objects with model, status, version, ports and channel count.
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
 * 批量查询设备基本信息
 */

public class DeviceBasicInfoGetForOpenPlatform extends SaasApiRequest {
	public static final String apiName = "device.list.DeviceBasicInfoGetForOpenPlatform";
	public static final String apiVer = "1398777";

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * Sent as a JSON array of strings; an empty list goes out as [] rather than being omitted.
		 */
		public List<String> deviceIds = new ArrayList<String>();
	}

	public static class ResponseData {
		public static class DeviceListElement {
			public String deviceId;
			public String name;
			public String deviceModel;
			public String status;
			public String ability;
			/**
			 * A primitive boolean, so it reads false both when the reply says false and when the
			 * key is missing.
			 */
			public boolean canBeUpgrade;//true(即可升级) false(不可升级)
			public String accessType;
			public String version;
			/**
			 * Ports are kept as strings, so a numeric port in the reply arrives as text; for
			 * example, 80 becomes "80".
			 */
			public String port;
			public String rtspPort;
			/**
			 * An int, so a fractional or non-numeric channel count makes fromJson throw and leaves
			 * data unassigned.
			 */
			public int channelNum;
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
