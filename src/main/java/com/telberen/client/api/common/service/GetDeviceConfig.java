/*
 * Fetches a device's access configuration. build() serializes data, whose only field is deviceId,
 * with Gson and passes it to buildSaasApi. The Response from createResponse() maps the reply into
 * ResponseData.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
 * 获取设备的访问配置
 */
public class GetDeviceConfig extends SaasApiRequest {
	public GetDeviceConfig() {
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		return buildSaasApi("common.service.GetDeviceConfig", strData, "1412797");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public void parseData(JSONObject objData) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(objData.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public ResponseData data;
	}

	/**
	 * Every field, ports included, is a String, so a reply key that is absent leaves null here
	 * rather than a numeric default.
	 */
	public static class ResponseData {
		public String privateMediaPort;
		public String privateStreamAbility;
		public String tlsEnable;
		public String port;
		public String tlsPrivatePort;
	}

	public static class RequestData {
		public RequestData() {
		}

		/**
		 * When deviceId is left null, Gson drops it and the body is {}.
		 */
		public String deviceId;
	}

	public RequestData data = new RequestData();
}
