/*
 * Sends a light time configuration request carrying an index string in content. build serializes
 * deviceId, content and url with Gson at call time and passes the JSON to buildSaasApi. The reply
 * is read into a ResponseData with one int field.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class LightTimeSet extends SaasApiRequest {
	public static class RequestData {
		public final String url = "/device/searchlight/time/config";
		public String deviceId;
		
		public static class Content {
			/**
			 * index is typed as a String, like the index fields in LightTimeGet's response. If
			 * left null, Gson drops it and content goes out as an empty object.
			 */
			public String index;
		}
		
		public Content content = new Content();
	}
	
	public static class ResponseData {
		public int _nouse;
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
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
		return buildSaasApi("transfer.device.LightTimeSet", gson.toJson(data), "973475");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
