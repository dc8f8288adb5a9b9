/*
 * Retrieves recording messages for a device channel: build serializes msgId, channelId, count and
 * deviceCode for civil.message.GetVideoMessage, and the Response from createResponse parses the
 * reply's data object into MessagesElement entries, each holding a nested MsgRecord that describes
 * the stored recording.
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

public class GetVideoMessage extends CivilApiRequest {
	/**
	 * 请求描述： 获取录像消息
	 */
	public GetVideoMessage() {
	}

	public static class RequestData {
		public long msgId;  // 消息ID, 0：从最新消息开始获取
		public String channelId;  // 通道ID
		public int count;  // 数量
		/**
		 * The device goes out under the key deviceCode, not deviceId, because Gson uses the field
		 * name as the JSON key.
		 */
		public String deviceCode;  // 设备ID
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildCivilApi("civil.message.GetVideoMessage",
				gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {
		public static class MessagesElement {
			public long msgId;  // 推送ID
			public String name;  // 消息名称
			public String deviceId;  // 设备ID
			public String channelId;  // 通道ID
			public long time;  // 录像时间
			public String picUrl;  // 图片地址
			/**
			 * Built up front so an entry whose reply lacks msgRecord still has an object, with
			 * zero numbers and null strings, instead of null.
			 */
			public MsgRecord msgRecord = new MsgRecord();

			public static class MsgRecord {
				public String recordPath;  // 录像地址
				public int encryptMode;  // 加密方式 0：非加密， 1： rc4加密     其它:保留
				public String region;  // 录像存放的区域
				public long beginTime;  // 开始时间 单位（秒）
				public long endTime;  // 结束时间 单位（秒）
				public long msgRecordId;  // 录像ID
				public long size;  // 录像大小
                public String thumbUrl;
			}
		}

		public List<MessagesElement> messages = new ArrayList<>();  // 消息列表
	}

	public static class Response extends CivilApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			try {
				// On JsonParseException the trace is printed and data is not assigned.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException ex) {
				ex.printStackTrace();
			}
		}
	}
}
