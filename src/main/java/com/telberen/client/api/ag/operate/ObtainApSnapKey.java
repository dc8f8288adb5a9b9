/*
 * Requests snapshot key settings for an AP device. build serializes data, including its nested
 * TransferContent, to JSON through Gson and hands it to buildSaasApi. The Response from
 * createResponse then reads keyId, snapKey and time from the reply into ResponseData. Nothing is
 * sent until build is called.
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
 * api.name:ag.operate.ObtainApSnapKey
 * api.description: 抓图配置接口
 * </pre>
 */
public class ObtainApSnapKey extends SaasApiRequest {

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.ObtainApSnapKey", gson.toJson(data), "1579467");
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
				// On a parse failure only the stack trace is printed, and data is left null.
				e.printStackTrace();
			}
		}
		
	}

	public static class ResponseData {
	  public String keyId;
	  public String snapKey;
	  public String time;
	 }
	
	public RequestData data=new RequestData();
	public static class RequestData {
	  public String apId;
	  public String deviceId;
	  /**
	   * This is created up front, so the nested object is always sent. With nothing set, Gson
	   * omits the null type and writes {"effectTime":0,"number":0}.
	   */
	  public TransferContent transferContent=new TransferContent();
	 public static class TransferContent {
	  public long effectTime;
	  public long number;
	  public String type;
	 }
	 }
	
}
