/*
 * Wraps the remote call civil.misc.GetSignDomain: build sends data.authVersion as Gson JSON
 * through buildCivilApi, and parseData turns the reply into a list of domain entries, each
 * carrying its own authVersion alongside oauthAddress, clientId, redirectUri and host.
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

public class GetSignDomain extends CivilApiRequest {
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.misc.GetSignDomain", gson.toJson(this.data));
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String authVersion;		
	}	

	public static class Response extends CivilApiResponse {
		public ResponseData data;
	
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// The whole reply object is handed to Gson, so keys outside ResponseData are
				// ignored, and a JsonParseException only prints a stack trace and leaves data
				// null.
				this.data = gson.fromJson(json.toString(), ResponseData.class);
			} 
			catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData {
		public List<DomainsElement> domains = new ArrayList<DomainsElement>();
		public static class DomainsElement {
			public String authVersion;
			public String oauthAddress;
			public String clientId;
			public String redirectUri;
			public String host;
		}			
	}
}
