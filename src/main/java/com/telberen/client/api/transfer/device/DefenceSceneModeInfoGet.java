/*
 * Builds a request that queries a device's scene mode list and decodes the reply. Callers fill
 * data.deviceId and data.content.type and then call build. build serializes the whole RequestData
 * with Gson, including its final url field, and hands the JSON to buildSaasApi. createResponse
 * supplies a Response whose parseData reads the reply into a list of strings.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DefenceSceneModeInfoGet extends SaasApiRequest {
	public static class RequestData{
		public final String url = "/device/scenemode/list/query";
		public String deviceId;
		public static class Content {
			public String type;
		};
		
		public Content content = new Content();
	}
	
	public static class ResponseData {
		public List<String> list = new ArrayList<>();
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// If the reply has no list key, the list keeps the empty ArrayList from its
				// initializer. On a JsonParseException, data keeps its prior value, which is null
				// for a fresh Response.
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
		return buildSaasApi("transfer.device.DefenceSceneModeInfoGet", gson.toJson(data), "1081481");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
