/*
 * Wraps the remote call civil.misc.GetClientConfig: build turns data into JSON with Gson and
 * passes it to buildCivilApi, and the Response from createResponse maps the reply into
 * ResponseData.
 */
package com.telberen.client.api.civil.misc;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetClientConfig extends CivilApiRequest {
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		// By default Gson skips null fields, so an unset type is left out of the JSON rather than
		// sent as null, and only the values present when build runs are sent.
		return buildCivilApi("civil.misc.GetClientConfig", gson.toJson(this.data));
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
		public String url;
		public long ts;
	}
}
