/*
 * Asks "civil.activity.QueryJoinInfo" whether the user given by userId has joined the activity
 * given by activityId, and reads back isJoin together with a url. Both ids are primitive longs, so
 * any id left unset goes out as 0.
 */
package com.telberen.client.api.civil.activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 查询用户是否已经参加该活动
 * 
 * 
 */
public class QueryJoinInfo extends CivilApiRequest {

	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.activity.QueryJoinInfo", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * 活动ID
		 */
		public long activityId;
		/**
		 * 用户Id
		 */
		public long userId;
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
		/**
		 * This is false both when the service says no and when the field is missing from the
		 * reply, since Gson leaves a primitive at its default.
		 */
		public boolean isJoin;
		public String url;

	}

}
