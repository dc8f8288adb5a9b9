/*
 * Wraps the remote call civil.misc.GetServerConfig: build serializes data.type with Gson, and
 * parseData maps the reply into a list of servers, each with a type, host and port.
 */
package com.telberen.client.api.civil.misc;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetServerConfig extends CivilApiRequest {
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.misc.GetServerConfig", gson.toJson(this.data));
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String type;		
	}	

	public static class Response extends CivilApiResponse {
		public ResponseData data;
	
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(json.toString(), ResponseData.class);
			} 
			catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData {
		public List<ServersElement> servers = new ArrayList<ServersElement>();
		public static class ServersElement {
			public String type;
			public String host;
			/**
			 * As an int, port reads 0 when the key is missing. A non-numeric or fractional value
			 * makes Gson throw, and parseData catches that, leaving data null.
			 */
			public int port;
		}			
	}
}
