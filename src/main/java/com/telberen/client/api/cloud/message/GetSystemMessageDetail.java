/*
 * Requests one system message by msgId through cloud.message.GetSystemMessageDetail. build()
 * serializes data with Gson and passes it to buildSaasApi with the method name and a fixed string.
 * The Response from createResponse() parses the reply's fields straight into ResponseData.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetSystemMessageDetail extends SaasApiRequest
{
	public RequestData data=new RequestData();
	public boolean build()
	{
		Gson gson=new Gson();
		return buildSaasApi("cloud.message.GetSystemMessageDetail", gson.toJson(data), "829235");
	}
	public TelberenResponse createResponse()
	{
		return new Response();
	}
	public static class RequestData
	{
		/**
		 * A long with no default, so an unset id goes out as "msgId":0.
		 */
		public long msgId;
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
		public long msgId;
		public String time;
		public String title;
		public String imgUrl;
		public String url;
		public String content;
		public ResponseData()
		{}
	}
}
