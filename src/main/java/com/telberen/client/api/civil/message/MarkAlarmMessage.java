/*
 * Marks linkage alarm messages read or unread for a device channel, chosen by an id range or an
 * explicit id list; build serializes all of data under civil.message.MarkAlarmMessage, and the
 * Response from createResponse parses a reply data object that carries nothing of use.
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

public class MarkAlarmMessage extends CivilApiRequest {
	/**
	 * 请求描述： 设置联动消息是否已读
	 */
	public MarkAlarmMessage() {
	}

	public static class RequestData {
		public String deviceId;  // 设备ID
		public String channelId;  // 通道ID
		public long beginTime;  // 设置的联动消息ID区间， 开始ID
		public long endTime;  // 设置的联动消息ID区间，结束ID
		// 设置的消息ID列表，当beginTime、endTime有一个0时，此字段生效
		public List<Long> markIds = new ArrayList<>();
		public int markAction;  // 设置操作枚举  0：未读， 1：已读
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildCivilApi("civil.message.MarkAlarmMessage",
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
