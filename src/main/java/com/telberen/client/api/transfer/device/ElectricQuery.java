/*
 * Asks for electric readings on chosen channels of a device and decodes one entry per channel. The
 * caller fills deviceId and content.channels, then calls build, which serializes data with Gson
 * and passes it to buildSaasApi. parseData maps the reply's electricitys array onto
 * ElectricitysElement objects, each with a type, a channel id and three int readings.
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

public class ElectricQuery extends SaasApiRequest {
	public static class RequestData {
		public final String url = "/device/access/device/electric";
		public String deviceId;
		
		public static class Content {
			/**
			 * Sent as a JSON array of numbers, for example [1, 2]. If left empty it goes out as
			 * [].
			 */
			public List<Integer> channels = new ArrayList<>();
		}
		
		public Content content = new Content();
	}
	
	public static class ResponseData {
		public List<ElectricitysElement> electricitys = new ArrayList<>();
		
		public static class ElectricitysElement {
			public String type;
			/**
			 * Int fields missing from an entry are read as 0, so a reading of 0 cannot be told
			 * apart from an absent one.
			 */
			public int channelId;
			public int electric;
			public int litElec;
			public int alkElec;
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
		return buildSaasApi("transfer.device.ElectricQuery", gson.toJson(data), "1123973");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
