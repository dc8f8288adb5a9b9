/*
 * Sends a list of group IDs under the key groupId to device.group.DeviceGroupBatchDelete; build()
 * serializes data with Gson for buildSaasApi and the reply is parsed into a one-int ResponseData.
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

public class DeviceGroupBatchDelete extends SaasApiRequest {
	public RequestData data;

	public DeviceGroupBatchDelete() {
		data = new RequestData();
	}

	@Override public TelberenResponse createResponse() {
		return new Response();
	}

	@Override public boolean build() {
		Gson gson = new Gson();
		// With IDs 3 and 7 added the body is {"groupId":[3,7]}; an untouched list sends [].
		return buildSaasApi("device.group.DeviceGroupBatchDelete", gson.toJson(data), "1258012");

	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(object.toString(), ResponseData.class);

			} catch (JsonParseException e) {
				// Failed parsing is only printed; data is left as it was.
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData{
		public int _nouse;
	}

	
	public static class RequestData {
		public List<Long> groupId;

		public RequestData() {
			this.groupId = new ArrayList<>();
		}

	}

	
}
