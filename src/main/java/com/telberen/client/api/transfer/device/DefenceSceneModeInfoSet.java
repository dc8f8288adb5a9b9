/*
 * Sends a device's scene mode list for one type as a configuration request. The caller fills
 * deviceId, content.type and content.list, then calls build. build turns the current RequestData,
 * url included, into JSON with Gson and passes it with the API name to buildSaasApi. The reply is
 * read into a ResponseData that holds only an int.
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

public class DefenceSceneModeInfoSet extends SaasApiRequest {
	public static class RequestData{
		public final String url = "/device/scenemode/list/config";
		public String deviceId;
		
		public static class Content {
			public String type;
			/**
			 * Starts empty, so building without adding entries sends an empty JSON array rather
			 * than null.
			 */
			public List<String> list = new ArrayList<>();
		};
		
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
		return buildSaasApi("transfer.device.DefenceSceneModeInfoSet", gson.toJson(data), "1081481");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
