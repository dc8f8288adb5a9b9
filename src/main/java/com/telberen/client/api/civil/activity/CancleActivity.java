/*
 * Sends the "civil.activity.CancleActivity" call for one activityId through buildCivilApi, which
 * takes no third argument, unlike the SaaS requests. The reply holds no fields of use, and
 * parseData() only fills the placeholder ResponseData.
 */
package com.telberen.client.api.civil.activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 取消参加活动
 * 
 * 
 */
public class CancleActivity extends CivilApiRequest {

	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.activity.CancleActivity", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public RequestData data = new RequestData();

	/**
	 * activityId is a primitive long, so an id that was never set is still sent, as 0.
	 */
	public static class RequestData {
		/**
		 * 活动ID
		 */
		public long activityId;
	}

	public static class Response extends CivilApiResponse {

		@Override
		public void parseData(JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(jsonObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public ResponseData data;

	}

	public static class ResponseData {
		public int _nouse;
	}

}
