/*
 * Wraps the remote call civil.misc.GetPublicPages: build serializes data with Gson, and parseData
 * on the Response from createResponse turns the reply into a list of pages, each with a name,
 * type, url and logoUrl.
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

public class GetPublicPages extends CivilApiRequest {
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.misc.GetPublicPages", gson.toJson(this.data));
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
				// If Gson throws JsonParseException, the stack trace is printed and data is not
				// assigned, so it stays null on a fresh Response and callers must check it before
				// reading pages.
				this.data = gson.fromJson(json.toString(), ResponseData.class);
			} 
			catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData {
		public List<PagesElement> pages = new ArrayList<PagesElement>();
		public static class PagesElement {
			public String logoUrl;
			public String name;
			public String type;
			public String url;
		}			
	}
}
