/*
 * Sends one alarm id with its device and channel ids to cloud.message.GetDeviceLinkageMessage.
 * build() serializes data with Gson and hands it to buildSaasApi with the method name and a fixed
 * string. The Response from createResponse() parses the reply into a flat list of alarms.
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

public class GetDeviceLinkageMessage extends SaasApiRequest
{
	public RequestData data=new RequestData();
	public boolean build()
	{
		Gson gson=new Gson();
		return buildSaasApi("cloud.message.GetDeviceLinkageMessage", gson.toJson(data), "1211396");
	}
	public TelberenResponse createResponse()
	{
		return new Response();
	}
	public static class RequestData
	{
		/**
		 * When unset this is sent as 0, while a null deviceId or channelId is left out of the
		 * JSON.
		 */
		public long alarmId;
		public String deviceId;
		public String channelId;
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
		public List<AlarmsElement> alarms=new ArrayList<AlarmsElement>();
		public static class AlarmsElement
		{
			public long alarmId;
			public String deviceId;
			public String type;
			public String name;
			public String title;
			public String channelId;
			public String thumbUrl;
			/**
			 * Expects a JSON array; a single string value makes Gson throw, and parseData only
			 * prints that exception.
			 */
			public List<String> picUrl=new ArrayList<String>();
			public String time;
			public String token;
			public AlarmsElement()
			{}
		}
		public ResponseData()
		{}
	}
}
