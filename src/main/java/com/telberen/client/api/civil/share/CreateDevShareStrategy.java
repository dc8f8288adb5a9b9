/*
 * Submits a device, channel, third-pay value, strategy id and share count to
 * "civil.share.CreateDevShareStrategy" and receives orderInfo and orderId strings. The request
 * fields are set on data first, then build serializes them.
 */
package com.telberen.client.api.civil.share;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class CreateDevShareStrategy extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		public String deviceId;

		public String thirdPay;

		public String channelId;

		/**
		 * strategyId and shareNum are primitives, so they are always sent and default to 0. The
		 * three string fields are dropped when null.
		 */
		public long strategyId;

		public int shareNum;

	}
	public static class Response extends CivilApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData{
		public String orderInfo;

		public String orderId;

	}
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		return buildCivilApi("civil.share.CreateDevShareStrategy", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
