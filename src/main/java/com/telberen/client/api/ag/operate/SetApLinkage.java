/*
 * Sends the ag.operate.SetApLinkage request, which pairs an AP device with a linked device and
 * channel. build serializes data through Gson and passes it to buildSaasApi. createResponse gives
 * a Response that parses the reply into ResponseData.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * <pre>
 * api.name:ag.operate.SetApLinkage
 * api.description: 联动设置
 * </pre>
 */
public class SetApLinkage extends SaasApiRequest {

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.SetApLinkage", gson.toJson(data), "788045");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class Response extends SaasApiResponse {

		public ResponseData data;
		
		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// this. is needed because the parameter named data shadows the field.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
		
	}

	public static class ResponseData {
	  public int _nouse;
	 }
	
	public RequestData data=new RequestData();
	public static class RequestData {
	  public String apId;
	  public String deviceId;
	  public String linkDeviceId;
	  public String linkChannelId;
	  /**
	   * hasPreset is a primitive int, so it is always written. Leaving it unset sends
	   * "hasPreset":0, while unset strings are left out.
	   */
	  public int hasPreset;
	 }
	
}
