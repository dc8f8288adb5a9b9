/*
 * Looks up upgrade package information. build() serializes data with Gson for buildSaasApi. The
 * Response from createResponse() maps the reply into ResponseData with lastVersion, baseVersion,
 * apkUrl and related fields.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
 * 查询升级包文件信息
 */
public class QueryUpgradeInfo extends SaasApiRequest {
	public QueryUpgradeInfo() {
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		return buildSaasApi("common.service.QueryUpgradeInfo", strData, "1422863");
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
		public String lastVersion;
		/**
		 * redirectToStore is a String while forceUpgrade is a boolean. An absent forceUpgrade
		 * therefore reads as false, but an absent redirectToStore reads as null.
		 */
		public String redirectToStore;
		public String baseVersion;
		public String baseOSVersion;
		public String publishTime;
		public String updateInfo;
		public boolean forceUpgrade;
		public String apkUrl;
	}

	public static class RequestData {
		public RequestData() {
		}

		/**
		 * Primitives are always serialized, so this is sent as {"_nouse":0}.
		 */
		public int _nouse;
	}

	public RequestData data = new RequestData();
}
