/*
 * Writes reminder plans for a device: data holds the deviceId and per-channel rule lists with
 * period, start, end and enable flag, build serializes that whole tree for
 * civil.message.SetRemindPlan, and the Response from createResponse parses a reply data object
 * with nothing of use. Its rule layout mirrors what GetRemindPlan returns.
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

public class SetRemindPlan extends CivilApiRequest {
	/**
	 * 请求描述： 设置计划提醒
	 */
	public SetRemindPlan() {
	}

	public static class RequestData {
		public static class ChannelsElement {
			public static class RulesElement {
				public String period;  // 时间表达式（8*8），8:60表示60分钟/次
				public String beginTime;  // 开始时间，postTimer中填“00:00”
				public String endTime;  // 结束时间，postTimer中填“23:59”
				/**
				 * A primitive boolean, so a rule created without setting it is sent as false, the
				 * closed state.
				 */
				public boolean enable;  // true：打开， false：关闭
			}

			public String channelId;  // 通道ID
			public List<RulesElement> rules = new ArrayList<>();
		}

		public String deviceId;  // 设备ID
		public List<ChannelsElement> channels = new ArrayList<>();
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildCivilApi("civil.message.SetRemindPlan",
				gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {
		public int _nouse;  // 无意义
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
