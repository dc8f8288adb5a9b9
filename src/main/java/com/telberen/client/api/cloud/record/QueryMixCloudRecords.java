/*
 * Requests the mixed cloud-disk video list in the same way. build() serializes data with Gson and
 * calls buildSaasApi with the method name and a fixed code. The Response from createResponse()
 * maps the reply JSON into ResponseData with Gson.
 */
package com.telberen.client.api.cloud.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 获取混合云盘视频列表
 */
public class QueryMixCloudRecords extends SaasApiRequest {
	public QueryMixCloudRecords() {
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		return buildSaasApi("cloud.record.QueryMixCloudRecords", strData, "1140624");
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
				// On malformed JSON the error is only printed, and data keeps its earlier value,
				// which is null for a fresh Response.
				e.printStackTrace();
			}
		}

		public ResponseData data;
	}

	public static class ResponseData {
		public List<RecordsElement> records;

		public static class RecordsElement {
			public RecordsElement() {
			}

			public long recordId;
			public String localBeginTime;
			public String localEndTime;
			public String thumbUrl;
			public String recordPath;
			public String region;
			public long size;
			public int encryptMode;
			public String type;
		}

		public ResponseData() {
			records = new ArrayList<RecordsElement>();
		}
	}

	public static class RequestData {
		public RequestData() {
			// Starting tag as an empty list makes Gson send "tag":[] rather than omitting the key.
			// count and recordId are primitives, so they are always sent, as 0 when unset.
			tag = new ArrayList<String>();
		}

		public int count;
		public String localBeginTime;
		public String localEndTime;
		public List<String> tag;
		public String channelId;
		public long recordId;
		public String deviceId;
	}

	public RequestData data = new RequestData();
}
