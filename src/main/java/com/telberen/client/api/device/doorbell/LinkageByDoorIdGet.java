/*
 * Sends one doorId to the device.doorbell.LinkageByDoorIdGet SaaS method and decodes the reply's
 * infos array into bell ID and bell name pairs, via Gson on both sides.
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

public class LinkageByDoorIdGet extends SaasApiRequest {
	public RequestData data;

	public LinkageByDoorIdGet() {
		data = new RequestData();
	}

	@Override public TelberenResponse createResponse() {
		return new Response();
	}

	@Override public boolean build() {
		Gson gson = new Gson();
		// The body holds only doorId, e.g. {"doorId":"d1"}; the fixed third argument is the same
		// one LinkageByBellIdGet passes.
		return buildSaasApi("device.doorbell.LinkageByDoorIdGet", gson.toJson(data), "1076283");

	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(object.toString(), ResponseData.class);

			} catch (JsonParseException e) {
				// On a parse error the trace is printed and data is not assigned.
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData{
		public List<InfosElement> infos;

		public static class InfosElement {
			public String bellId;
			public String bellName;
		}

		public ResponseData(){
			this.infos = new ArrayList<>();
		}

	}

	
	public static class RequestData {
		public String doorId;

	}

	
}
