/*
 * Sends the order.info.QueryOrderInfoByOrderId call with a platform type and an order id, and
 * reads the single state field of the reply.
 */
package com.telberen.client.api.order.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QueryOrderInfoByOrderId extends SaasApiRequest{
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return	this.buildSaasApi("order.info.QueryOrderInfoByOrderId", gson.toJson(this.data), "813152");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData{
		public String type;//平台：android or ios
		public String orderId;//订单编号
	}
	
	public static class Response extends SaasApiResponse{
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try{
				// Gson ignores reply keys other than state. A missing state leaves the field null,
				// and a JSON number or boolean under that key is read as its text.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	public static class ResponseData{
		public String state;
	}

}
