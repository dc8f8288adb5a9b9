/*
 * Sends a batch of device/channel pairs and reads back a count and a maximum for each pair. The
 * caller fills data.devices. build serializes data with Gson and hands the JSON, with apiName and
 * apiVer, to buildSaasApi. The Response from createResponse maps the reply's JSON onto
 * ResponseData.
 */
package com.telberen.client.api.device.linkage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 批量查询设备通道的联动数量及上限
 */

public class DeviceChnLinkNumGet extends SaasApiRequest {
	public static final String apiName = "device.linkage.DeviceChnLinkNumGet";
	public static final String apiVer = "1228559";

	public RequestData data = new RequestData();

	public static class RequestData {
		public static class DevicesElement {
			public String deviceId;
			public String channelId;
		}

		/**
		 * Serialized under the key "devices". Left empty, it is sent as an empty JSON array rather
		 * than being omitted.
		 */
		public List<DevicesElement> devices = new ArrayList<DevicesElement>();
	}

	public static class ResponseData {
		public static class LinkagesElement {
			public int maxNum;
			public int num;
			public String deviceId;
			public String channelId;
		}

		public List<LinkagesElement> linkages = new ArrayList<LinkagesElement>();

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
				// Gson matches JSON keys to field names exactly, so renaming a field here stops it
				// being filled without any error. On a parse error, data keeps its prior value,
				// which is null for a fresh Response.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
