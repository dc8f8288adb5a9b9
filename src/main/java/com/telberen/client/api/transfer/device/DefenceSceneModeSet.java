/*
 * Asks for a device to be set to one scene mode type and reads a time string back from the reply.
 * build serializes data at the moment it is called, so deviceId and content.type must be set
 * first. parseData maps the reply JSON onto ResponseData with Gson.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DefenceSceneModeSet extends SaasApiRequest {
	public static class RequestData {
		
		public final String url = "/device/scenemode/config";
		public String deviceId;
		public static class Content {
			public String type;
		};

		public Content content = new Content();
	}
	
	public static class ResponseData {
		public String time;
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// A reply without a time key leaves time null. A malformed reply is only printed,
				// and data keeps its prior value, which is null for a fresh Response.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.DefenceSceneModeSet", gson.toJson(data), "1081481");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
