/*
 * Sends the order.info.OrderBindDev call carrying type, orderId, deviceId and channelId, and maps
 * the reply with Gson.
 */
package com.telberen.client.api.order.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class OrderBindDev extends SaasApiRequest{
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		// Field names are used as the JSON keys, so renaming a RequestData field changes what the
		// server receives. Null fields are dropped from the JSON.
		return	this.buildSaasApi("order.info.OrderBindDev", gson.toJson(this.data), "813150");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData{
		public String type;//平台：android or ios
		public String orderId;//订单编号
		public String deviceId;//设备编号
		public String channelId;//客户端push的设备标示
	}
	
	public static class Response extends SaasApiResponse{
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try{
				// If fromJson throws, the trace is printed and data keeps its earlier value, which
				// is null on a fresh Response.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	public static class ResponseData{
		public int _nouse;
	}

}
