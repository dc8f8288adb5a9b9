/*
 * Sends device.group.BatchDeleteGroupDevice a list of entries, each naming a group ID plus the AP
 * and channel items, each paired with a device ID, that it carries. build() serializes the nested
 * RequestData with Gson for buildSaasApi; the reply is parsed into a ResponseData with one int
 * field.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BatchDeleteGroupDevice extends SaasApiRequest {
	public RequestData data;

	public BatchDeleteGroupDevice() {
		data = new RequestData();
	}

	@Override public TelberenResponse createResponse() {
		return new Response();
	}

	@Override public boolean build() {
		Gson gson = new Gson();
		// An entry with groupId 5 and nothing added serializes with groupId 5 and both apList and
		// channelList as [], since empty lists are written, not skipped.
		return buildSaasApi("device.group.BatchDeleteGroupDevice", gson.toJson(data), "1418053");

	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(object.toString(), ResponseData.class);

			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData{
		public int _nouse;
	}

	
	public static class RequestData {
		public List<ListElement> list;

		public static class ListElement {
			public long groupId;
			public List<ApListElement> apList;
			public List<ChannelListElement> channelList;

			public static class ChannelListElement {
				public String channelId;
				public String deviceId;
			}

			public static class ApListElement {
				public String apId;
				public String deviceId;
			}

			/**
			 * Each new entry starts with two empty lists, so callers can add AP and channel items
			 * to them directly without null checks.
			 */
			public ListElement(){
				this.channelList = new ArrayList<>();
				this.apList = new ArrayList<>();
			}
		}

		public RequestData(){
			this.list = new ArrayList<>();
		}

	}

	
}
