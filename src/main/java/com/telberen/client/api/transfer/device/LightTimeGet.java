/*
 * Queries the light time settings of a device. The request carries deviceId and url. Gson binds
 * the reply into a top-level index plus a values list of index and time string pairs. build
 * serializes data when it is called and passes the JSON to buildSaasApi.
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

public class LightTimeGet extends SaasApiRequest {
	public static class RequestData {
		public final String url = "/device/searchlight/time/query";
		public String deviceId;
	}
	
	public static class ResponseData {
		public String index;
		/**
		 * Stays the empty list from its initializer if the reply lacks values. Entries keep the
		 * reply's order, because Gson fills lists in array order.
		 */
		public List<ValuesElement> values = new ArrayList<>();
		
		public static class ValuesElement {
			public String index;
			public String time;
		}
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
		return buildSaasApi("transfer.device.LightTimeGet", gson.toJson(data), "973475");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
