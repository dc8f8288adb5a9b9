/*
 * Wraps the remote call civil.misc.GetRegionWeather: build serializes the region, days and
 * startDate in data with Gson. The reply is parsed into a list of per-date entries, each with day
 * and night readings and a nested group of titled index texts. Only the values set in data before
 * build is called reach the request.
 */
package com.telberen.client.api.civil.misc;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetRegionWeather extends CivilApiRequest {
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.misc.GetRegionWeather", gson.toJson(this.data));
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String region;
		/**
		 * Because days is a primitive, it is always written to the JSON, as 0 when unset, while
		 * Gson's default settings omit a null region or startDate.
		 */
		public int days;
		public String startDate;
	}	

	public static class Response extends CivilApiResponse {
		public ResponseData data;
	
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(json.toString(), ResponseData.class);
			} 
			catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData {
		/**
		 * Gson builds ResponseData through its no-argument constructor, so a reply without a
		 * weathers key leaves this list empty rather than null.
		 */
		public List<WeathersElement> weathers = new ArrayList<WeathersElement>();
		public static class WeathersElement {
			/**
			 * Gson matches keys to field names exactly, so snake_case names such as
			 * day_weather_code must keep their spelling; a renamed field silently stays null.
			 */
			public String date;
			public String day_weather_code;
			public String day_air_temperature;
			public String day_weather_pic;
			public String night_weather_code;
			public String night_air_temperature;
			public String day_weather;
			public String night_weather_pic;
			public String night_weather;
			public String day_wind_direction;
			public String day_wind_power;
			public String night_wind_direction;
			public String night_wind_power;
			public String quality;
			public Index index = new Index();
			public static class Index {
				public Clothes clothes = new Clothes();
				public Aqi aqi = new Aqi();
				public Travel travel = new Travel();
				public Wash_car wash_car = new Wash_car();
				public Uv uv = new Uv();
				public Cold cold = new Cold();
				public static class Cold {
					public String desc;
					public String title;
				}
				public static class Uv {
					public String desc;
					public String title;
				}
				public static class Wash_car {
					public String desc;
					public String title;
				}
				public static class Travel {
					public String desc;
					public String title;
				}
				public static class Aqi {
					public String desc;
					public String title;
				}
				public static class Clothes {
					public String desc;
					public String title;
				}
			}
		}			
	}
}
