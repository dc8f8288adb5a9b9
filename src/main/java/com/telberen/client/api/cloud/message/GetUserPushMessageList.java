/*
 * Sends msgId and count to cloud.message.GetUserPushMessageList and parses the reply into a list
 * of message summaries. build() serializes data with Gson and passes it to buildSaasApi with the
 * method name and a fixed string. createResponse() supplies the Response that parses the reply.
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

public class GetUserPushMessageList extends SaasApiRequest
{
	public RequestData data=new RequestData();
	public boolean build()
	{
		Gson gson=new Gson();
		return buildSaasApi("cloud.message.GetUserPushMessageList", gson.toJson(data), "1144016");
	}
	public TelberenResponse createResponse()
	{
		return new Response();
	}
	public static class RequestData
	{
		public long msgId;
		/**
		 * When unset, both msgId and count are serialized as 0.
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
				// Any JsonParseException, including Gson's syntax errors, is printed and
				// swallowed, so data stays null on a fresh Response.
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
			public String contentH5Url;
			public long msgId;
			public String templateParam;
			public String title;
			public String type;
			public String time;
			public MessagesElement()
			{}
		}
		public ResponseData()
		{}
	}
}
