/*
 * Lists bound Bluetooth devices with their id, name and link status. The request carries no caller
 * input. build sends data as JSON through buildSaasApi, and the Response maps the reply's
 * deviceList onto DeviceListElement objects.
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
 * 查询绑定的蓝牙设备
 */

public class BindBluetoothDeviceBasicListGet extends SaasApiRequest {
	public static final String apiName = "device.list.BindBluetoothDeviceBasicListGet";
	public static final String apiVer = "1390534";

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * The only request field; unless a caller sets it, the body is {"_nouse":0}.
		 */
		public int _nouse;
	}

	public static class ResponseData {
		public static class DeviceListElement {
			public String deviceId;
			public String deviceName;
			/**
			 * Kept as the reply's raw string; nothing here checks or converts its values.
			 */
			public String linkStatus;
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
				// The JSONObject is turned back into text and reparsed by Gson. A failure is only
				// printed, and data keeps whatever value it had.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
