/*
 * Fetches four integer values, keyed by screen count, from
 * "civil.screen.GetVideoScreenStreamConfig" with no real input. parseData fills them into
 * ResponseData, and createResponse supplies the Response that holds them.
 */
package com.telberen.client.api.civil.screen;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetVideoScreenStreamConfig extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		public int _nouse;

	}
	public static class Response extends CivilApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			// Gson matches keys to field names exactly. A reply key spelled differently leaves
			// that int at 0 instead of failing.
			try{
				data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData{
		public int oneScreen;

		public int fourScreen;

		public int sixteenScreen;

		public int nineScreen;

	}
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		// The body is {"_nouse":0}, the single placeholder field of RequestData.
		return buildCivilApi("civil.screen.GetVideoScreenStreamConfig", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
