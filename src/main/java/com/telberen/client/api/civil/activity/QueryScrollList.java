/*
 * Fetches "civil.activity.QueryScrollList" and decodes the returned activities, a shorter form of
 * the QueryActivityList entries holding id, cover, type, name, play count and link. The request
 * has no caller inputs, so build() can be called on a fresh instance, and parseData() maps the
 * reply onto ResponseData.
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
 * 查询热门活动列表 每个分类展示一个最热门的活动 type类型：1:福利汇 2:免费 3:让利
 * 
 * 
 */
public class QueryScrollList extends CivilApiRequest {

	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.activity.QueryScrollList", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public RequestData data = new RequestData();

	public static class RequestData {
		public int _nouse;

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
            // Initialized in an instance block, so activities is empty rather than null when the
            // reply lacks the field.
            activities = new ArrayList<ActivitiesElement>();
        }

		/**
		 * type is an int code whose values are listed in the class comment; a missing type reads
		 * as 0, which is not one of them.
		 */
		public static class ActivitiesElement {
			/**
             *活动ID
             */
			public long activityId;
			/**
             *封面地址
             */
			public String coverUrl;
			/**
             *类型
             */
			public int type;
			/**
             *名称
             */
			public String name;
			/**
             *视频播放次数
             */
			public int playTimes;
			/**
             *跳转URL
             */
			public String url;
		}
	}

}
