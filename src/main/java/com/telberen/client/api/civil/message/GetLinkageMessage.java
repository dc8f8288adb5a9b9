/*
 * Fetches linkage alarm messages: the caller sets data.alarmId, build serializes data and passes
 * it with the civil.message.GetLinkageMessage method name to buildCivilApi, and the Response from
 * createResponse parses the reply's data object into a list of AlarmsElement entries.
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

public class GetLinkageMessage extends CivilApiRequest {
	/**
	 * 请求描述： 获取联动消息
	 */
	public GetLinkageMessage() {
	}

	public static class RequestData {
		public long alarmId;  // 消息ID, 0：从最新消息开始获取
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		// Gson uses field names as JSON keys, so renaming a field changes what is sent; an
		// untouched alarmId goes out as 0 rather than being omitted, because it is a primitive.
		return this.buildCivilApi("civil.message.GetLinkageMessage",
				gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {
		public static class AlarmsElement {
			public long alarmId;  // 消息ID
			public String deviceId;  // 设备ID
			public String channelId;  // 通道ID
			public int type;  // 报警类型
			public int readFlag;  // 已读标记 0：未读    1：已读
			public long time;  // 报警时间，单位：秒
			public List<String> picurlArray = new ArrayList<>();  // 报警图片URL
            public String thumbUrl;
			public String channelDeviceId;
			public String name;
			public String remark;
            public String localDate;
        }

		/**
		 * Starts empty, so a reply without an alarms key still yields an empty list rather than
		 * null, since Gson builds ResponseData through its no-arg constructor.
		 */
		public List<AlarmsElement> alarms = new ArrayList<>();  // 联动消息列表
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
