/*
 * Requests "charge.info.GetChargeDeviceModelConfigs" for the chargeType set in data and decodes
 * the reply into a list of configs, each pairing a device model with its goods and picture links.
 * build() serializes data with Gson for buildSaasApi, and Response.parseData() maps the reply JSON
 * onto ResponseData.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取计费设备类型及其相关链接
 * 
 * 
 */
public class GetChargeDeviceModelConfigs extends SaasApiRequest {

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("charge.info.GetChargeDeviceModelConfigs", gson.toJson(data), "1346532");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public RequestData data = new RequestData();

	/**
	 * If chargeType is left null, Gson drops it and the request body becomes an empty JSON object.
	 */
	public static class RequestData {
		/**
		 * 计费类型
		 */
		public String chargeType;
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

		/**
		 * 配置
		 */
		public List<ConfigsElement> configs;

		{
			// configs stays an empty list when the reply omits the field.
			configs = new ArrayList<ConfigsElement>();
		}

		public static class ConfigsElement {
			/**
			 * 链接
			 */
			public String goodsUrl;
			/**
			 * 图片链接
			 */
			public String picUrl;
			/**
			 * 设备类型
			 */
			public String deviceModel;
		}

	}
}
