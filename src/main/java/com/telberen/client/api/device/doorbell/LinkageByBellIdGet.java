/*
 * Sends one bellId to the device.doorbell.LinkageByBellIdGet SaaS method and decodes the reply's
 * infos array into door ID and door name pairs, via Gson on both sides.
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

public class LinkageByBellIdGet extends SaasApiRequest {
	public RequestData data;

	public LinkageByBellIdGet() {
		data = new RequestData();
	}

	@Override public TelberenResponse createResponse() {
		return new Response();
	}

	@Override public boolean build() {
		Gson gson = new Gson();
		// If bellId is null Gson drops it and the body is {}.
		return buildSaasApi("device.doorbell.LinkageByBellIdGet", gson.toJson(data), "1076283");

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
		public List<InfosElement> infos;

		public static class InfosElement {
			public String doorId;
			public String doorName;
		}

		public ResponseData(){
			// Gson builds ResponseData through this constructor, so infos is empty rather than
			// null when the reply has no infos key.
			this.infos = new ArrayList<>();
		}

	}

	
	public static class RequestData {
		public String bellId;
	}

	
}
