/*
 * Sends a delete request for a sound entry on a device, identified by index, chan, sn and
 * relateType inside content. build converts the whole RequestData to JSON with Gson and passes it
 * to buildSaasApi. The reply is mapped to a ResponseData with one int field.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeleteSound extends SaasApiRequest {
	public static class RequestData {
		public final String url = "/device/delete/sound";
		public String deviceId;
		
		public static class Content {
			/**
			 * index is a primitive int, so if it is never set it is sent as 0 rather than omitted.
			 * String fields left null are dropped from the JSON under Gson's default settings.
			 */
			public int index;
			public String chan;
			public String sn;
			public String relateType;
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
		return buildSaasApi("transfer.device.DeleteSound", gson.toJson(data), "1458813");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
