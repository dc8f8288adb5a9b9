/*
 * Sends a groupId and limit to device.group.DeviceGroupBasicListPageGet and decodes a groupList of
 * groups, each with its own channel and AP lists whose items carry groupId, parentGroupId and an
 * int belong. build() serializes data with Gson for buildSaasApi, createResponse() supplies the
 * Response, and parseData fills ResponseData.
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

public class DeviceGroupBasicListPageGet extends SaasApiRequest {
	public RequestData data;

	public DeviceGroupBasicListPageGet() {
		data = new RequestData();
	}

	@Override public TelberenResponse createResponse() {
		return new Response();
	}

	@Override public boolean build() {
		Gson gson = new Gson();
		// Both request fields are primitives, so both are always sent; left unset the body is
		// {"groupId":0,"limit":0}.
		return buildSaasApi("device.group.DeviceGroupBasicListPageGet", gson.toJson(data), "1458488");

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


		public static class GroupListElement {
			public long groupId;
			public String groupName;
			public long parentGroupId;

			public List<ChannelListElement> channelList;
			public List<ApListElement> apList;

			public static class ApListElement {
				public String deviceId;
				public String apId;
				public long groupId;
				public long parentGroupId;
				public int	belong;
			}

			public static class ChannelListElement {
				public String deviceId;
				public String channelId;
				public long groupId;
				public long parentGroupId;
				public int	belong;
			}

			/**
			 * Gson uses this constructor for each group, so a group whose JSON lacks channelList
			 * or apList keeps an empty list.
			 */
			public GroupListElement(){
				this.channelList = new ArrayList<>();
				this.apList = new ArrayList<>();
			}
		}


		public List<GroupListElement> groupList;
		public ResponseData(){
			this.groupList = new ArrayList<>();
		}
	}

	
	public static class RequestData {
		public long	groupId;
		public int		limit;

	}

	
}
