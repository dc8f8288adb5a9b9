/*
 * Queries "civil.activity.QueryActivityList", filtering by the need, age, area and types values in
 * data, and decodes the reply into a list of activity summaries. build() serializes the filters
 * with Gson and hands them to buildCivilApi. Response.parseData() maps the reply onto
 * ResponseData, whose activities list defaults to empty.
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
 * 查询活动列表
 * 
 * 
 */
public class QueryActivityList extends CivilApiRequest {

	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.activity.QueryActivityList", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public RequestData data = new RequestData();

	/**
	 * Unset filters behave differently on the wire: need and area are left out when null, age is
	 * always sent (as 0 when unset), and types is sent as an empty array.
	 */
	public static class RequestData {

		public String need;
		/**
		 * 年龄
		 */
		public int age;
		/**
		 * 地区
		 */
		public String area;
		/**
		 * Sent as a JSON array of numbers; the list starts empty, so values can be added directly.
		 */
		public List<Integer> types;

		{
			types = new ArrayList<Integer>();
		}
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

		public List<ActivitiesElement> activities;

		{
			activities = new ArrayList<ActivitiesElement>();
		}

		/**
		 * Each element mirrors one JSON object in activities. Its age and area come back as
		 * Strings even though the request's age is an int, and time fields such as beginTime and
		 * publishTime are longs that read as 0 when missing.
		 */
		public static class ActivitiesElement {

			/**
             *开始时间
             */
			public long beginTime;
			/**
             *封面跳转URL
             */
			public String url;
			/**
             *标签(多个标签以‘,’分间隔)
             */
			public String tag;
			/**
             *活动状态: 1-未进行 2-进行中 3-已结束
             */
			public int status;
			/**
             *结束时间
             */
			public long endTime;
			/**
             *活动ID
             */
			public long activityId;
			/**
             *活动总的参加人数
             */
			public long joinNum;
			/**
             *类型
             */
			public int type;
			/**
             *已阅读次数
             */
			public long readTimes;
			/**
             *发布日期
             */
			public long publishTime;
			/**
             *封面地址
             */
			public String coverUrl;
			/**
             *名称
             */
			public String name;
			/**
             *简述
             */
			public String summary;
			/**
			 *已点赞数量
			 */
			public long likeTimes;
			/**
			 *视频播放次数
			 */
			public int playTimes;
			/**
			 *年龄
			 */
			public String age;
			/**
			 *地区
			 */
			public String area;
		}
	}

}
