/*
 * Sends the order.info.CreateWechatPayOrder call: the caller fills data, build() turns it into
 * JSON and passes it to buildSaasApi, and the Response from createResponse() later maps the reply
 * into ResponseData.
 */
package com.telberen.client.api.order.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CreateWechatPayOrder extends SaasApiRequest{
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		// Gson leaves null fields out, so an unset type is not sent at all. id and num are
		// primitives, so they are always sent, as 0 when unset.
		return	this.buildSaasApi("order.info.CreateWechatPayOrder", gson.toJson(this.data), "819771");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData{
		public String type;
		public long id;
		public int num;
	}
	
	public static class Response extends SaasApiResponse{
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try{
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	public static class ResponseData{
		public String orderId;
		public String prepayInfo;
		
		public String noncestr;
		public String partnerid;
		public long timestamp;
		
		public String appSign;
	}
	
}
