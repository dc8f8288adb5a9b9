/*
 * Sends a group name and parent group ID to device.group.DeviceGroupAdd and reads back a groupId
 * from the reply; build() serializes data with Gson for buildSaasApi and parseData decodes into
 * ResponseData.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceGroupAdd extends SaasApiRequest {
	public RequestData data;

	public DeviceGroupAdd() {
		data = new RequestData();
	}

	@Override public TelberenResponse createResponse() {
		return new Response();
	}

	@Override public boolean build() {
		Gson gson = new Gson();
		// parentGroupId is a long, so it is always sent, as 0 if unset; a null groupName is
		// dropped from the body.
		return buildSaasApi("device.group.DeviceGroupAdd", gson.toJson(data), "1258034");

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
		public long groupId;
	}

	
	public static class RequestData {
		public String groupName;
		public long parentGroupId;

	}

	
}
