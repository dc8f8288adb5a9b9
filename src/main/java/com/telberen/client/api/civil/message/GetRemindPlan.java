/*
 * Reads the reminder plan rules of a device channel: deviceId and channelId in data are serialized
 * by build and sent as civil.message.GetRemindPlan, and the Response returned by createResponse
 * turns the reply's data object into per-channel lists of RulesElement.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetRemindPlan extends CivilApiRequest {
	/**
	 * 请求描述： 获取计划提醒
	 */
	public GetRemindPlan() {
	}

	public static class RequestData {
		/**
		 * Gson leaves null strings out of the JSON by default, so an unset deviceId or channelId
		 * is simply absent from the request.
		 */
		public String deviceId;  // 设备ID
		public String channelId;  // 通道ID
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildCivilApi("civil.message.GetRemindPlan",
				gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {
		public static class ChannelsElement {
			public static class RulesElement {
				public String period;  // 时间表达式（8*8），8:60表示60分钟/次
				// 开始时间，postTimer中填“00:00”
				public String beginTime;
				// 结束时间，postTimer中填“23:59”
				public String endTime;
				public boolean enable;  // true：打开， false：关闭
			}
			public String channelId;  // 通道ID
			/**
			 * Initialized empty so a channel entry with no rules key parses to an empty list
			 * instead of null.
			 */
			public List<RulesElement> rules = new ArrayList<>();
		}

		public List<ChannelsElement> channels = new ArrayList<>();  // 通道信息列表
	}

	public static class Response extends CivilApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException ex) {
				ex.printStackTrace();
			}
		}
	}
}
