/*
 * Fetches one recording message by id: build serializes data.msgId for
 * civil.message.GetVideoMessageById, and the Response from createResponse maps the reply's data
 * object onto a flat ResponseData with a nested MsgRecord; unlike a GetVideoMessage list entry,
 * this ResponseData has no msgId field.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetVideoMessageById extends CivilApiRequest {
	/**
	 * 请求描述： 根据消息ID获取录像消息
	 */
	public GetVideoMessageById() {
	}

	public static class RequestData {
		public long msgId;  // 消息ID
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return this.buildCivilApi("civil.message.GetVideoMessageById",
				gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {
		public String name;  // 消息名称
		public String deviceId;  // 设备ID
		public String channelId;  // 通道ID
		public long time;  // 录像时间
		public String picUrl;  // 图片地址
		/**
		 * Created up front so a reply without msgRecord still leaves a non-null MsgRecord whose
		 * fields hold their defaults.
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

	public static class Response extends CivilApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			try {
				// Parse failures are only printed, so data stays unassigned and must be
				// null-checked.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException ex) {
				ex.printStackTrace();
			}
		}
	}
}
