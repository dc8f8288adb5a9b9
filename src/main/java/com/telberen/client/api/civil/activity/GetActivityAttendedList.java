/*
 * Fetches "civil.activity.GetActivityAttendedList", the activities the user has joined, and
 * decodes them into activityList. The only input is the string need, which is sent as given and
 * dropped by Gson when null. Each list element mixes activity details with the user's own join
 * time, like count and share link.
 */
package com.telberen.client.api.civil.activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取用户参与的活动列表
 * 
 * 
 */
public class GetActivityAttendedList extends CivilApiRequest {

	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.activity.GetActivityAttendedList", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public RequestData data = new RequestData();

	public static class RequestData {

		public String need;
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
		 * The initializer sits on the same line as the field but still runs at construction, so
		 * activityList is empty rather than null when the reply omits it.
		 */
		public List<ActivityListElement> activityList;{
            activityList = new ArrayList<ActivityListElement>();
        }

		public static class ActivityListElement {

			/**
			 * This data is a String field of each list element, separate from Response.data, and
			 * is read as raw text.
			 */
			public String data;
			public long joinTime;
			public long activityId;
			public String thumbUrl;
			public String title;
			public long userLikeTimes;
			public String userHeadPic;
			public int status;
			public long publishTime;
			public long endTime;
			public String userShareUrl;
			public long beginTime;
			public long joinNum;
			public int type;
			public boolean isUserLike;
			public String prizeTag;
		}
	}

}
