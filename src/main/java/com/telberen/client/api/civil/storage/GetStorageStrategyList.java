/*
 * Fetches the storage strategies available to one device. build() sends data as JSON under the
 * method name through buildCivilApi, and the paired Response binds the reply into a ResponseData
 * with one StrategiesElement per entry.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查看策略列表
 */
public class GetStorageStrategyList extends CivilApiRequest {
	/**
	 * Only deviceId is sent, and when it is null Gson drops the key, so the request body is just
	 * {}.
	 */
	public static class RequestData {
		public String deviceId;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.storage.GetStorageStrategyList", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {
		/**
		 * 策略属性列表
		 */
		public static class StrategiesElement {
			/**
			 * 策略ID
			 */
			public long strategyId;
			/**
			 * 策略名称
			 */
			public String name;
			/**
			 * 是否有使用期限
			 */
			public boolean hasTimeLimit;
			/**
			 * 使用期限，单位：天
			 */
			public int timeLimit;
			/**
			 * 费用，单位：元
			 */
			public String fee;
			/**
			 * 录像存储时长限制，单位：天
			 */
			public int recordStorageTimeLimit;
			/**
			 * 报警录像存储时间限制，单位：天
			 */
			public int alarmStorageTimeLimit;
			/**
			 * 快照间隔，单位：秒
			 */
			public int snapInterval;
			/**
			 * 视频流间隔，单位：秒
			 */
			public String streamInterval;
		}

		/**
		 * 策略属性列表
		 */
		public List<StrategiesElement> strategies = new ArrayList<>();
	}

	public static class Response extends CivilApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				// When the reply has no strategies key, the initial empty list is kept. fee and
				// streamInterval are String fields, so a numeric JSON value such as 9.9 is read as
				// the text "9.9".
				data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
