/*
 * Fetches one pushed message by msgId through cloud.message.GetUserPushMessageDetail. build()
 * serializes data with Gson and passes it to buildSaasApi with the method name and a fixed string.
 * The Response from createResponse() parses the reply into the flat ResponseData.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetUserPushMessageDetail extends SaasApiRequest
{
	public RequestData data=new RequestData();
	public boolean build()
	{
		Gson gson=new Gson();
		return buildSaasApi("cloud.message.GetUserPushMessageDetail", gson.toJson(data), "1142409");
	}
	public TelberenResponse createResponse()
	{
		return new Response();
	}
	public static class RequestData
	{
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
		public String content;
		public String type;
		public String contentH5Url;
		public long msgId;
		/**
		 * Kept as the raw string from the reply. If the JSON carries an object here instead, Gson
		 * throws and parseData only prints the exception.
		 */
		public String templateParam;
		public String title;
		public String channelId;
		public String time;
		public String deviceId;
		public ResponseData()
		{}
	}
}
