/*
 * Sends a list of message types to cloud.message.GetUserLatestMessage and parses the reply into
 * msgType and msgId pairs. build() serializes data with Gson and passes it to buildSaasApi with
 * the method name and a fixed string. createResponse() supplies the Response that parses the
 * reply.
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

public class GetUserLatestMessage extends SaasApiRequest
{
	public RequestData data=new RequestData();
	public boolean build()
	{
		Gson gson=new Gson();
		return buildSaasApi("cloud.message.GetUserLatestMessage", gson.toJson(data), "815904");
	}
	public TelberenResponse createResponse()
	{
		return new Response();
	}
	public static class RequestData
	{
		public List<String> msgType;
		public RequestData()
		{
			// Created in the constructor so callers can add types straight away; left empty it is
			// sent as "msgType":[].
			msgType=new ArrayList<String>();
		}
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
			public String msgType;
			public long msgId;
			public MessagesElement()
			{}
		}
		public ResponseData()
		{}
	}
}
