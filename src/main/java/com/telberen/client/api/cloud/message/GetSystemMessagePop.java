/*
 * Calls cloud.message.GetSystemMessagePop and parses the reply into a list of system messages.
 * build() serializes data with Gson and passes it to buildSaasApi with the method name and a fixed
 * string. createResponse() supplies the Response that parses the reply.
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

public class GetSystemMessagePop extends SaasApiRequest
{
	public RequestData data=new RequestData();
	public boolean build()
	{
		Gson gson=new Gson();
		return buildSaasApi("cloud.message.GetSystemMessagePop", gson.toJson(data), "838241");
	}
	public TelberenResponse createResponse()
	{
		return new Response();
	}
	public static class RequestData
	{
		/**
		 * As an int it is always written, so the request body is {"_nouse":0} unless a caller sets
		 * it.
		 */
		public int _nouse;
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
