/*
 * Sends a door ID and a list of bell IDs to the device.doorbell.LinkageAdd SaaS method; build()
 * serializes data with Gson for buildSaasApi and parseData fills a one-int ResponseData.
 */
package com.telberen.client.api.device.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LinkageAdd extends SaasApiRequest {
	public RequestData data;

	public LinkageAdd() {
		data = new RequestData();
	}

	@Override public TelberenResponse createResponse() {
		return new Response();
	}

	@Override public boolean build() {
		Gson gson = new Gson();
		// With doorId "d1" and no bells added the body is {"doorId":"d1","bellIds":[]}; a null
		// doorId is left out.
		return buildSaasApi("device.doorbell.LinkageAdd", gson.toJson(data), "980259");

	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(object.toString(), ResponseData.class);

			} catch (JsonParseException e) {
				// Errors are printed only, so data may remain null.
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData{
		public int _nouse;
	}

	
	public static class RequestData {
		public String doorId;
		public List<String> bellIds;

		public RequestData(){
			this.bellIds = new ArrayList<>();
		}

	}

	
}
