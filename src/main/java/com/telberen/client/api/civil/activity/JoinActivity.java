/*
 * Sends the "civil.activity.JoinActivity" call to join the activity given by activityId, with an
 * extension string in data.data. build() serializes these with Gson for buildCivilApi, and the
 * reply is parsed into a placeholder ResponseData.
 */
package com.telberen.client.api.civil.activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 参加活动
 * 
 * 
 */
public class JoinActivity extends CivilApiRequest {

	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.activity.JoinActivity", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public RequestData data = new RequestData();

	/**
	 * Serialized as an object with activityId and data keys; a null data is omitted, and an
	 * activityId that was never set goes out as 0.
	 */
	public static class RequestData {
		/**
		 * 活动ID
		 */
		public long activityId;

		/**
		 * 扩展字段
		 */
		public String data;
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
