/*
 * Lists system messages through cloud.message.GetSystemMessageList. build() serializes msgId and
 * count from data with Gson and passes them to buildSaasApi with the method name and a fixed
 * string. The Response from createResponse() parses the reply into MessagesElement entries.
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

public class GetSystemMessageList extends SaasApiRequest
{
	public RequestData data=new RequestData();
	public boolean build()
	{
		Gson gson=new Gson();
		return buildSaasApi("cloud.message.GetSystemMessageList", gson.toJson(data), "837354");
	}
	public TelberenResponse createResponse()
	{
		return new Response();
	}
	public static class RequestData
	{
		public long msgId;
		/**
		 * Both fields are primitives, so an untouched request serializes as {"msgId":0,"count":0}.
		 */
		public int count;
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
		 * Stays an empty list when the reply has no messages key.
		 */
		public List<MessagesElement> messages=new ArrayList<MessagesElement>();
		public static class MessagesElement
		{
			public long msgId;
			public String time;
			public String title;
			public String url;
			public MessagesElement()
			{}
		}
		public ResponseData()
		{}
	}
}
