/*
 * Fetches the addresses of the H5 pages. build() serializes data with Gson for buildSaasApi. The
 * Response from createResponse() converts the reply into a list of page entries, each with url,
 * type and updateTime.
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
 * 获取各个H5页面地址
 */
public class GetH5Pages extends SaasApiRequest {
	public GetH5Pages() {
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		return buildSaasApi("common.service.GetH5Pages", strData, "1504705");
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
		public List<PagesElement> pages;

		public static class PagesElement {
			public PagesElement() {
			}

			public String updateTime;
			public String url;
			public String type;
		}

		/**
		 * Gson invokes this no-arg constructor, so a reply without a pages key gives an empty
		 * list, not null. An explicit null in the JSON still overwrites it.
		 */
		public ResponseData() {
			pages = new ArrayList<PagesElement>();
		}
	}

	public static class RequestData {
		public RequestData() {
		}

		/**
		 * The body is never empty, because this int is always written, giving {"_nouse":0}.
		 */
		public int _nouse;
	}

	public RequestData data = new RequestData();
}
