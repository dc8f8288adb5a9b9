/*
 * Sends the ag.operate.SetApEnable request. It carries the AP id, device id, enable and type
 * strings, which build serializes with Gson before calling buildSaasApi. createResponse returns a
 * Response that maps the reply into a ResponseData with no meaningful fields.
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
 * api.name:ag.operate.SetApEnable
 *ap设备启用接口
 * </pre>
 */
public class SetApEnable extends SaasApiRequest {

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.SetApEnable", gson.toJson(data), "1053527");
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
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * The code reads nothing from this reply. _nouse stays 0 unless the server happens to send
	 * that key.
	 */
	public static class ResponseData {
	  public int _nouse;
	 }
	
	public RequestData data=new RequestData();
	public static class RequestData {
	  public String apId;
	  public String deviceId;
	  /**
	   * enable and type are strings, so under Gson's default settings any left null are dropped
	   * from the JSON rather than sent as null.
	   */
	  public String enable;
	  public String type;
	 }
	
}
