/*
 * Requests the condensed recording list. build() turns the public data field into JSON with Gson
 * and passes it to buildSaasApi along with the method name and a fixed code. createResponse()
 * supplies a Response whose parseData maps the reply into ResponseData. Fields on data must be set
 * before build(), because that is where the JSON is produced.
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
 * 获取精简版录像列表
 */
public class QueryCondensedRecords extends SaasApiRequest {
	public QueryCondensedRecords() {
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		// Gson skips null strings but always writes the long recordId. Setting only count to "10"
		// therefore yields recordId 0 and count "10".
		return buildSaasApi("cloud.record.QueryCondensedRecords", strData, "1040997");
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
		public List<RecordsElement> records;

		public static class RecordsElement {
			public RecordsElement() {
			}

			public int size;
			public String channelId;
			public String deviceId;
			public String region;
			public int timeLength;
			public long recordId;
			public String startTime;
			public String channelName;
			public String type;
			public String thumbUrl;
			public String recordPath;
		}

		public ResponseData() {
			// Gson calls this constructor, so a reply without records leaves an empty list rather
			// than null.
			records = new ArrayList<RecordsElement>();
		}
	}

	public static class RequestData {
		public RequestData() {
		}

		public long recordId;
		public String count;
		public String type;
	}

	public RequestData data = new RequestData();
}
