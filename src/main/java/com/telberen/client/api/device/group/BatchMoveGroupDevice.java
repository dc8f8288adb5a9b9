/*
 * Sends device.group.BatchMoveGroupDevice a destGroupId and a list of per-group entries whose AP
 * and channel items each carry a device ID and an int belong value. build() serializes this with
 * Gson for buildSaasApi and parseData maps the reply onto a one-int ResponseData.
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

public class BatchMoveGroupDevice extends SaasApiRequest {
	public RequestData data;

	public BatchMoveGroupDevice() {
		data = new RequestData();
	}

	@Override public TelberenResponse createResponse() {
		return new Response();
	}

	@Override public boolean build() {
		Gson gson = new Gson();
		// destGroupId, every groupId and every belong are primitives, so each is sent even when
		// unset, as 0.
		return buildSaasApi("device.group.BatchMoveGroupDevice", gson.toJson(data), "1418053");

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
		public long destGroupId;
		public List<ListElement> list;

		public static class ListElement {
			public long groupId;
			public List<ApListElement> apList;
			public List<ChannelListElement> channelList;

			public static class ChannelListElement {
				public String channelId;
				public String deviceId;
				public int belong;
			}

			public static class ApListElement {
				public String apId;
				public String deviceId;
				public int belong;
			}

			/**
			 * Both lists start empty, so an entry with only groupId set still sends apList and
			 * channelList as [].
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
