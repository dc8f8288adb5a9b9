/*
 * Sends groupId, groupName and parentGroupId to device.group.DeviceGroupUpdate; build() serializes
 * data with Gson for buildSaasApi and parseData maps the reply onto a ResponseData holding one
 * int.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceGroupUpdate extends SaasApiRequest {
	public RequestData data;

	public DeviceGroupUpdate() {
		data = new RequestData();
	}

	@Override public TelberenResponse createResponse() {
		return new Response();
	}

	@Override public boolean build() {
		Gson gson = new Gson();
		// Both IDs are longs and always sent, as 0 when unset, while a null groupName is left out:
		// groupId 4 alone gives {"groupId":4,"parentGroupId":0}.
		return buildSaasApi("device.group.DeviceGroupUpdate", gson.toJson(data), "1258832");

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
		public long groupId;
		public String groupName;
		public long parentGroupId;

	}

	
}
