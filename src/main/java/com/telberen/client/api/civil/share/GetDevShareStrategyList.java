/*
 * Lists the share strategies for one device channel through "civil.share.GetDevShareStrategyList".
 * deviceId and channelId go in data before build, and parseData turns the reply's strategies array
 * into StrategiesElement objects.
 */
package com.telberen.client.api.civil.share;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetDevShareStrategyList extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		public String deviceId;

		public String channelId;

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
		public List<StrategiesElement> strategies;
		
		{
			// Gson builds ResponseData through its no-arg constructor, so an absent "strategies"
			// key gives this empty list.
			strategies = new ArrayList<GetDevShareStrategyList.ResponseData.StrategiesElement>(); 
		}
		
		public static class StrategiesElement {
			/**
			 * beginTime and endTime are longs passed through as received, and no unit or range is
			 * checked here.
			 */
			public long beginTime;

			public String description;

			public String status;

			/**
			 * The field name must match the reply key exactly as spelled, or Gson leaves it null.
			 */
			public String backgroudPicUrl;

			public String name;

			public int shareNum;

			public long endTime;

			public long strategyListId;

			public int defaultNum;
		}

	}
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		return buildCivilApi("civil.share.GetDevShareStrategyList", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
