/*
 * Asks the civil service which storage strategy a device channel is currently using. The caller
 * fills data, and build() serializes it with Gson and passes it to buildCivilApi along with the
 * method name. The Response returned by createResponse() later binds the reply object into a
 * ResponseData.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 查询业务订阅信息
 */
public class GetStorageStrategy extends CivilApiRequest {
	/**
	 * Gson omits fields that are still null, so an unset deviceId or channelId is left out of the
	 * request JSON rather than sent as null.
	 */
	public static class RequestData {
		public String deviceId;
		public String channelId;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.storage.GetStorageStrategy", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {
		/**
		 * 计费策略信息
		 */
		public static class StrategyInfo {
			/**
			 * 费用
			 */
			public String fee;
			/**
			 * 计费名称
			 */
			public String name;
			/**
			 * 录像存储时长限制，单位：天
			 */
			public int recordStorageTimeLimit;
			/**
			 * 报警录像存储时长限制，单位：天
			 */
			public int alarmStorageTimeLimit;
			/**
			 * publish的参数，单位：秒
			 */
			public int snapInterval;
			/**
			 * stream的参数，单位：秒
			 */
			public String streamInterval;
			/**
			 * 是否有使用期限
			 */
			public boolean hasTimeLimit;
			/**
			 * 使用期限，单位：天
			 */
			public int timeLimit;
		}

		/**
		 * 校验码：0为订阅有效，1为订阅超时失效，2为未订阅
		 */
		public int status;
		/**
		 * 剩余天数
		 */
		public int timeLeft;
		/**
		 * 开始时间
		 */
		public long beginTime;
		/**
		 * 终止时间
		 */
		public long endTime;
		/**
		 * 策略ID
		 */
		public long strategyId;
		/**
		 * 是否现在被使用的为默认策略
		 */
		public boolean hasDefault;
		/**
		 * 计费策略信息
		 */
		public StrategyInfo strategyInfo = new StrategyInfo();
	}

	public static class Response extends CivilApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				// The JSONObject is turned back into text so Gson can bind it, and reply keys with
				// no matching field are ignored. Because the class has a no-argument constructor,
				// strategyInfo keeps its empty initial instance when that key is absent.
				data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// A malformed reply only prints a trace, so data is left null on a fresh Response
				// and callers must check it.
				e.printStackTrace();
			}
		}
	}
}
