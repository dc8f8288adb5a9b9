/*
 * Runs the smart.pns.query call over the civil API path, sending cid, did, granularity, start and
 * end as strings and reading back two integer lists. The caller fills data, calls build() to
 * serialize it with Gson, and hands the reply JSON to the Response from createResponse(), whose
 * parseData maps it into ResponseData.
 */
package com.telberen.client.api.smart.pns;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class query extends CivilApiRequest {
	public static class RequestData {
		
		public String cid;
		public String did;
		public String granularity;
		public String end;
		public String start;

	}

	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("smart.pns.query", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {
		
		public static class Data {
			public List<Integer> in = new ArrayList<>();			
			public List<Integer> out = new ArrayList<>();
		}
		/**
		 * The lists sit one level down, so the reply JSON must hold a data object with in and out
		 * arrays. If that object or either array is absent, the list stays empty.
		 */
		public Data data = new Data();
	}
	
	public static class Response extends CivilApiResponse {		
		public ResponseData data;
		
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
