/*
 * Fetches a page of fault codes logged by a device. content.count and content.offset set the page.
 * build serializes them with deviceId and url via Gson before calling buildSaasApi. The reply
 * gives a list of items, each a fault code with a devTime int, plus a total.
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

public class ErrorCodeQuery extends SaasApiRequest{
	public static class RequestData {
		public final String url = "/device/errorCode/query";
		public static class Content {
			/**
			 * count and offset are primitive ints, so if unset they are sent as 0 rather than
			 * omitted.
			 */
			public int count;
			public int offset;
		}

		public Content content = new Content();
		public String deviceId;
	}
	
	public static class ResponseData {
		public List<ItemsElement> items = new ArrayList<>();
		public static class ItemsElement {
			public String faultCode;
			public int devTime;
		}
		
		/**
		 * total is read separately from items. A reply without total leaves it at 0, while items
		 * stays the empty list from its initializer.
		 */
		public int total;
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
		return buildSaasApi("transfer.device.ErrorCodeQuery", gson.toJson(data), "1325747");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
