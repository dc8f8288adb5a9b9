/*
 * Fetches one H5 address. build() sends data as JSON through buildSaasApi with the method name and
 * a fixed code. The Response from createResponse() reads the reply's url into ResponseData.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
 * 获取H5地址
 */
public class GetH5Url extends SaasApiRequest {
	public GetH5Url() {
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		return buildSaasApi("common.service.GetH5Url", strData, "1475815");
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
				// A parse failure is only printed, so data can stay null and must be checked
				// before url is read.
				e.printStackTrace();
			}
		}

		public ResponseData data;
	}

	public static class ResponseData {
		public String url;
	}

	public static class RequestData {
		public RequestData() {
		}

		public int _nouse;
	}

	public RequestData data = new RequestData();
}
