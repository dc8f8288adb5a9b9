/*
 * Fetches the linkages set up for one device/channel. build sends deviceId and channelId as JSON.
 * parseData turns the reply's linkages array into LinkagesElement objects, each with the linked
 * ids and a hasPreset int.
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
 * 查询设备联动告警列表
 */

public class DeviceLinkagesGet extends SaasApiRequest {
	public static final String apiName = "device.linkage.DeviceLinkagesGet";
	public static final String apiVer = "1226391";

	public RequestData data = new RequestData();

	public static class RequestData {
		public String deviceId;
		public String channelId;
	}

	public static class ResponseData {
		public static class LinkagesElement {
			/**
			 * An int, so a reply whose hasPreset is not a number makes fromJson throw and leaves
			 * data unassigned.
			 */
			public int hasPreset;
			public String linkDeviceId;
			public String linkChannelId;
		}

		/**
		 * Keeps this empty list when the reply has no linkages key, because Gson builds the class
		 * through its no-argument constructor and runs the initializer. An explicit null in the
		 * reply sets it to null.
		 */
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
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
