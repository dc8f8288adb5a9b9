/*
 * Reads the general list of share strategies from "civil.share.GetShareStrategyList" with no real
 * input. Each entry carries a strategyId of the same long type as CreateDevShareStrategy's
 * strategyId request field.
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

public class GetShareStrategyList extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		public int _nouse;

	}
	public static class Response extends CivilApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				// A parse failure prints the trace and leaves data null.
				data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData{
		public List<StrategiesElement> strategies;
		
		{
			// The list is initialized so a reply without "strategies" still yields an empty list
			// after parsing.
			strategies = new ArrayList<GetShareStrategyList.ResponseData.StrategiesElement>(); 
		}
		
		public static class StrategiesElement {
public long strategyId;
			
			public String name;

			public int validTime;

			/**
			 * This is read as a double, so JSON numbers with fractions map directly, and no
			 * rounding is applied here.
			 */
			public double fee;

			public String description;

			public String picUrl;
		}

	}
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		return buildCivilApi("civil.share.GetShareStrategyList", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
