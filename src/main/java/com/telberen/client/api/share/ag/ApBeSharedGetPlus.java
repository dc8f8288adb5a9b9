/*
 * Sends the share.ag.ApBeSharedGetPlus call for a deviceId and apId, and maps the reply into the
 * same seven string fields that ApBeSharedGet uses.
 */
package com.telberen.client.api.share.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ApBeSharedGetPlus extends SaasApiRequest {
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		// Gson leaves null request fields out of the JSON, so both ids must be set for both keys
		// to be sent.
		return	this.buildSaasApi("share.ag.ApBeSharedGetPlus", gson.toJson(this.data), "1071894");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData{
		public String deviceId;//设备编号
		public String apId;//应用编号
	}
	
	public static class Response extends SaasApiResponse{
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try{
				// Reply keys not named in ResponseData are skipped. A parse error is printed, and
				// data keeps its earlier value.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	public static class ResponseData{
		public String functions;
		public String account;
		public String shareTime;
		public String nickname;
		public String userId;
		public String friendAlias;
		public String userIcon;
	}
	
}
