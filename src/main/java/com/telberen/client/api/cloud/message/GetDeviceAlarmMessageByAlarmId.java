/*
 * Fetches one alarm by id through cloud.message.GetDeviceAlarmMessageByAlarmId. build() serializes
 * data with Gson and passes it to buildSaasApi with the method name and a fixed string. The
 * Response from createResponse() parses the reply into a single nested Alarm.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetDeviceAlarmMessageByAlarmId extends SaasApiRequest
{
	public RequestData data=new RequestData();
	public boolean build()
	{
		Gson gson=new Gson();
		return buildSaasApi("cloud.message.GetDeviceAlarmMessageByAlarmId", gson.toJson(data), "1348846");
	}
	public TelberenResponse createResponse()
	{
		return new Response();
	}
	public static class RequestData
	{
		public String deviceId;
		public String channelId;
		public String type;
		/**
		 * Always serialized, so an unset id is sent as 0.
		 */
		public long alarmId;
	}
	public static class Response extends SaasApiResponse
	{
		public ResponseData data;
		public void parseData(JSONObject privData)
		{
			Gson gson=new Gson();
			try {
				data=gson.fromJson(privData.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData
	{
		/**
		 * Starts as an empty Alarm, so a reply without an alarm key still leaves a non-null object
		 * with null strings and empty lists. An explicit JSON null replaces it with null.
		 */
		public Alarm alarm=new Alarm();
		public static class Alarm
		{
			public long alarmId;
			public String type;
			public String subType;
			public String thumbUrl;
			public String title;
			public String remark;
			public String token;
			public List<String> picUrl=new ArrayList<String>();
			public String time;
			public String labelType;
			public List<DetectElement> detect=new ArrayList<DetectElement>();
			public static class DetectElement
			{
				public String type;
				public String result;
				public DetectElement()
				{}
			}
			public boolean hasLinkage;
			public String lrecordStopTime;
			public Alarm()
			{}
		}
		public ResponseData()
		{}
	}
}
