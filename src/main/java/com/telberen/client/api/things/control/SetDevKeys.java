/*
 * Builds a things.control.SetDevKeys call that sends one key record for a device, with its time
 * windows, and reads back the reply. The caller fills the public data tree first. build then turns
 * that tree into JSON with Gson and passes it to buildSaasApi. The Response from createResponse
 * fills ResponseData from the reply object.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetDevKeys extends SaasApiRequest {
	public static class RequestData {
		/**
		 * Each element is one time window, and Gson writes its three strings under their own field
		 * names, leaving out any that are null.
		 */
		public static class EffectPeriodElement {
			/**
			 *  HHMMSS  200000 单位为24小时
			 */
			public String beginTime;
			/**
			 *  HHMMSS  210000 
			 */
			public String endTime;
			/**
			 * 时间的周期：周日:0 ，周一到周六表示为 1,2,3,4,5,6;周一到周五表示为1~5; 周六周日表示为0 6;
                           每天表示为 0~6以及空串
			 */
			public String period;
		};
		/**
		 * Gson by default leaves out String fields that are null, such as this one, while
		 * effectTime and bHijackAlarm always appear, as 0 and false if never set.
		 */
		public String phone;
		/**
		 * 钥匙ID
		 */
		public String keyId;
		public String name;
		/**
		 * 地址
		 */
		public String location;
		public String deviceId;
		/**
		 * 生效时间段列表
		 */
		public List<EffectPeriodElement> effectPeriod = new ArrayList<EffectPeriodElement>();
		/**
		 * 联系人关系
		 */
		public String type;
		/**
		 * 生效时间
		 */
		public int effectTime;
		/**
		 * 是否劫持报警
		 */
		public boolean bHijackAlarm;
	};
	
	public static class ResponseData {
		/**
		 * Gson ignores reply keys that match no field, so this placeholder stays 0 unless the
		 * reply has a _nouse key.
		 */
		public int _nouse;
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject d) {
			Gson gson = new Gson();
			try {
				// On a JsonParseException the error is only printed and data keeps its earlier
				// value, which is null on a fresh Response.
				data = gson.fromJson(d.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		// The JSON string is taken from data at this moment, so later edits to data need another
		// build call, and build returns whatever buildSaasApi returns.
		return buildSaasApi("things.control.SetDevKeys", gson.toJson(data), "1124319");
	}


	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
