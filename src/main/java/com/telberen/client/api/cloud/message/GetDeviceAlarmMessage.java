/*
 * Requests a device's alarm messages through cloud.message.GetDeviceAlarmMessage. build()
 * serializes the filter fields in data to JSON and passes them to buildSaasApi with the method
 * name and a fixed string. The Response returned by createResponse() fills ResponseData from the
 * reply with Gson. Each alarm carries its picture URLs and its detect results as nested lists.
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

public class GetDeviceAlarmMessage extends SaasApiRequest
{
	public RequestData data=new RequestData();
	public boolean build()
	{
		Gson gson=new Gson();
		return buildSaasApi("cloud.message.GetDeviceAlarmMessage", gson.toJson(data), "1453072");
	}
	public TelberenResponse createResponse()
	{
		return new Response();
	}
	/**
	 * Null strings are left out of the JSON. The long and int fields are always sent, as 0 when
	 * unset.
	 */
	public static class RequestData
	{
		public String deviceId;
		public String alarmType;
		public String channelId;
		public String beginTime;
		public String endTime;
		public long beginAlarmId;
		public long endAlarmId;
		public int count;
		public String beginAlarmIdStr;
		public String endAlarmIdStr;
	}
	public static class Response extends SaasApiResponse
	{
		public ResponseData data;
		public void parseData(JSONObject privData)
		{
			Gson gson=new Gson();
			try {
				// Keys the reply lacks keep the field defaults, so alarms stays an empty list
				// rather than null unless the JSON holds an explicit null.
				data=gson.fromJson(privData.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData
	{
		public String name;
		public List<AlarmsElement> alarms=new ArrayList<AlarmsElement>();
		public static class AlarmsElement
		{
			public long alarmId;
			public String type;
			public String subType;
			public String thumbUrl;
			public String title;
			public String remark;
			public String token;
			public String labelType;
			public boolean hasLinkage;
			public List<String> picUrl=new ArrayList<String>();
			public String time;
			public List<DetectElement> detect=new ArrayList<DetectElement>();
			public static class DetectElement
			{
				public String type;
				public String result;
				public DetectElement()
				{}
			}
			public String lrecordStopTime;
			public boolean isVeriFace;
			public String typeInt;
			public String alarmIdStr;
			public AlarmsElement()
			{}
		}
		public ResponseData()
		{}
	}
}
