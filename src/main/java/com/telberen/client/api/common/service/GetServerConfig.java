/*
 * Fetches server configuration. build() serializes data with Gson for buildSaasApi; its type field
 * is sent only when non-null. The Response from createResponse() maps the reply into ResponseData
 * with p2pAk, p2pKey, p2pSk, resetPwdHost, pushType and a list of services.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 获取服务器配置
 */
public class GetServerConfig extends SaasApiRequest {
	public GetServerConfig() {
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		return buildSaasApi("common.service.GetServerConfig", strData, "1576962");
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

	public static class ResponseData {
		public String p2pAk;
		public String p2pKey;
		public String p2pSk;
		public String resetPwdHost;
		/**
		 * pushType is an int, so an absent pushType reads as 0.
		 */
		public int pushType;
		public List<ServicesElement> services;

		public static class ServicesElement {
			public ServicesElement() {
			}

			public String type;
			public String host;
			public int port;
		}

		public ResponseData() {
			// Gson calls this constructor, so services is empty rather than null when the reply
			// lacks it. Each entry's port is an int and defaults to 0.
			services = new ArrayList<ServicesElement>();
		}
	}

	public static class RequestData {
		public RequestData() {
		}

		public String type;
	}

	public RequestData data = new RequestData();
}
