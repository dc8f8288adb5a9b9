/*
 * Lists bound devices with names, channels and access points and asks nothing of the caller. build
 * sends data, which holds only _nouse, through buildSaasApi. parseData fills one DeviceListElement
 * per entry in the reply's deviceList.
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
 * 查询告警聚合类型所有绑定设备列表
 */

public class BindDeviceListForAlarmGet extends SaasApiRequest {
	public static final String apiName = "device.list.BindDeviceListForAlarmGet";
	public static final String apiVer = "1049984";

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * An int, so the body is {"_nouse":0} unless a caller sets it.
		 */
		public int _nouse;
	}

	public static class ResponseData {
		public static class DeviceListElement {
			public static class ChannelsElement {
				public String channelId;
				public String channelName;
			}

			public static class AplistElement {
				public String apId;
				public String apName;
			}

			public String deviceId;
			public String name;
			/**
			 * Both lists start empty, so a device in the reply with neither channels nor aplist
			 * still yields empty lists rather than null. An explicit JSON null replaces them with
			 * null.
			 */
			public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
			public List<AplistElement> aplist = new ArrayList<AplistElement>();
			/**
			 * A String, so a numeric count in the reply arrives as its text form; for example, 4
			 * becomes "4".
			 */
			public String channelNum;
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
				// On JsonParseException only the stack trace is printed, and data stays null for a
				// new Response.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
