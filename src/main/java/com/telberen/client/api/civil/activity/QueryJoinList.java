/*
 * Fetches "civil.activity.QueryJoinList", the users who joined one activity, ordered by sortType
 * and scoped by need, and decodes them into joinList. build() serializes activityId, sortType and
 * need with Gson for buildCivilApi. Response.parseData() maps the reply onto ResponseData, with
 * joinList empty if the reply omits it.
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
 * 获取参加活动的用户列表 sortType:1-点赞时间倒序 2-点赞时间顺序 3-参加时间倒序 4-参加时间顺序
 * 
 * 
 */
public class QueryJoinList extends CivilApiRequest {

	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.activity.QueryJoinList", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public RequestData data = new RequestData();

	/**
	 * sortType is passed through without checks; if left unset it is sent as 0, which is none of
	 * the four listed codes.
	 */
	public static class RequestData {
		/**
		 * 活动ID
		 */
		public long activityId;
		/**
		 * 排序类型,1-点赞时间倒序, 2-点赞时间顺序, 3-参加时间倒序, 4-参加时间顺序
		 */
		public int sortType;
		/**
		 * 范围
		 */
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

		public List<JoinListElement> joinList;
		{
            joinList = new ArrayList<JoinListElement>();
        }

		/**
		 * Each element is one participant; userId, floor and the like counter are longs, and
		 * isUserLike reads as false when the reply omits it.
		 */
		public static class JoinListElement {
			/**
             *用户头像
             */
			public String userIcon;
			/**
             *奖品信息
             */
			public String prizeTag;
			/**
             *用户点赞次数
             */
			public long userLikeTimes;
			/**
             *扩展字段
             */
			public String data;
			/**
             *已参与时间
             */
			public long joinTime;
			/**
             *用户昵称
             */
			public String nickname;
			/**
             *参与者的参与次数
             */
			public long floor;
			/**
             *用户ID
             */
			public long userId;
			/**
             *用户是否已经点赞过 true-是 false-否
             */
			public boolean isUserLike;
		}
	}

}
