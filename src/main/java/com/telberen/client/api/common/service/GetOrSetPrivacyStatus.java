/*
 * Reads or sets the privacy status. build() serializes data, which carries only operateType, with
 * Gson and hands it to buildSaasApi. The Response from createResponse() maps the reply into
 * ResponseData holding status.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
 * 获取/设置隐私状态
 */
public class GetOrSetPrivacyStatus extends SaasApiRequest {
	public GetOrSetPrivacyStatus() {
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		return buildSaasApi("common.service.GetOrSetPrivacyStatus", strData, "1413412");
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
				// Errors are only printed, and data stays null in that case.
				e.printStackTrace();
			}
		}

		public ResponseData data;
	}

	public static class ResponseData {
		public String status;
	}

	public static class RequestData {
		public RequestData() {
		}

		/**
		 * When operateType is null, Gson omits it and the body becomes {}.
		 */
		public String operateType;
	}

	public RequestData data = new RequestData();
}
