/*
 * Sends a list of devices, each with channel and ap id lists, to
 * cloud.message.GetDeviceLatestAlarmMessage and maps the reply. build() serializes data with Gson
 * and passes it to buildSaasApi with the method name and a fixed string. The Response from
 * createResponse() parses the reply into AlarmListElement entries. Their chnAlarms and apAlarms
 * entries each hold one alarm's fields directly, with an unread count, rather than a nested alarms
 * list.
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

public class GetDeviceLatestAlarmMessage extends SaasApiRequest
{
	public RequestData data=new RequestData();
	public boolean build()
	{
		Gson gson=new Gson();
		return buildSaasApi("cloud.message.GetDeviceLatestAlarmMessage", gson.toJson(data), "1347039");
	}
	public TelberenResponse createResponse()
	{
		return new Response();
	}
	public static class RequestData
	{
		public List<DeviceListElement> deviceList=new ArrayList<DeviceListElement>();
		public static class DeviceListElement
		{
			public String deviceId;
			public List<String> channelIds;
			public List<String> apIds;
			/**
			 * Both id lists are created here, so a fresh element serializes them as empty arrays
			 * instead of omitting them.
			 */
			public DeviceListElement()
			{
				channelIds=new ArrayList<String>();
				apIds=new ArrayList<String>();
			}
		}
		public RequestData()
		{}
	}
	public static class Response extends SaasApiResponse
	{
		public ResponseData data;
		public void parseData(JSONObject privData)
		{
			Gson gson=new Gson();
			try {
				// Malformed JSON is only printed, and data then stays null on a fresh Response, so
				// readers of data must check for null.
				data=gson.fromJson(privData.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData
	{
		public List<AlarmListElement> alarmList=new ArrayList<AlarmListElement>();
		public static class AlarmListElement
		{
			public String deviceId;
			public List<ChnAlarmsElement> chnAlarms=new ArrayList<ChnAlarmsElement>();
			public static class ChnAlarmsElement
			{
				public String alarmIdStr;
				public List<String> picUrl=new ArrayList<String>();
				public List<DetectElement> detect=new ArrayList<DetectElement>();
				public static class DetectElement
				{
					public String type;
					public String result;
					public DetectElement()
					{}
				}
				public String thumbUrl;
				public String name;
				public String title;
				public String token;
				public String remark;
				public String channelId;
				public long alarmId;
				public String time;
				public String type;
				public String lrecordStopTime;
				/**
				 * Parsed from a JSON number; a missing key leaves it 0.
				 */
				public int unread;
				public ChnAlarmsElement()
				{}
			}
			public List<ApAlarmsElement> apAlarms=new ArrayList<ApAlarmsElement>();
			public static class ApAlarmsElement
			{
				public String apId;
				public String name;
				public String apType;
				public int unread;
				public long alarmId;
				public String type;
				public String title;
				public String time;
				public boolean hasLinkage;
				public ApAlarmsElement()
				{}
			}
			public AlarmListElement()
			{}
		}
		public ResponseData()
		{}
	}
}
