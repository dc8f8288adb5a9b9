/*
 * Lists bound devices with id, channel count, name, catalog and access type. The request body is
 * just the _nouse int. build sends it through buildSaasApi with this class's apiName and apiVer,
 * and parseData fills ResponseData from the reply.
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
 * 查询绑定设备列表
 */

public class BindDeviceBasicListGet extends SaasApiRequest {
	public static final String apiName = "device.list.BindDeviceBasicListGet";
	public static final String apiVer = "1263657";

	public RequestData data = new RequestData();

	public static class RequestData {
		public int _nouse;
	}

	public static class ResponseData {
		public static class DeviceListElement {
			public String deviceId;
			/**
			 * A String, although it holds a count. Gson accepts either a JSON number or a string
			 * here, so parse it yourself before comparing or summing.
			 */
			public String channelNum;
			public String name;
			public String catalog;
			public String accessType;
		}

		/**
		 * Stays an empty list when the reply lacks deviceList, because Gson builds ResponseData
		 * through its no-argument constructor.
		 */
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
