/*
 * Sends "charge.info.GetOrSetPrivacyStatus" with the operateType and chargeType from data, and
 * reads back a single status string. Both request fields are plain strings that Gson passes
 * through unchanged, and this class does not check their values.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取-设置计费隐私状态
 * 
 * 
 */
public class GetOrSetPrivacyStatus extends SaasApiRequest {

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("charge.info.GetOrSetPrivacyStatus", gson.toJson(data), "1480336");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * 操作类型
		 */
		public String operateType;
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
				// If the reply cannot be parsed, data stays null and no status can be read; the
				// exception is only printed.
				this.data = gson.fromJson(jsonObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public ResponseData data;

	}

	public static class ResponseData {
		/**
		 * 隐私状态
		 */
		public String status;
	}

}
