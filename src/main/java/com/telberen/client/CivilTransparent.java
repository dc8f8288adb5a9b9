/*
 * Sends any API call whose method name and JSON data are given as strings, and keeps the reply
 * text as received.
 */
package com.telberen.client;

import org.json.JSONObject;

// 通过平台携带的有民用API, 使用通用方法
@SuppressWarnings("unused")
public class CivilTransparent extends CivilApiRequest{

	public CivilTransparent() {
	}

	@Override
	public boolean build() {
		// jsonString must be JSON object text, or buildCivilApi fails and build returns false.
		return buildCivilApi(data.method, data.jsonString);
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public RequestData data = new RequestData();
	static public class RequestData
	{
		public String method;
		public String jsonString;
	}

	static public class Response extends CivilApiResponse {

		@Override
		public void parseData(JSONObject data) {
			// Stores the whole response body, including code, desc and the data wrapper, not just
			// the data object passed in.
			this.data.jsonString = getBody();
		}

		public ResponseData data = new ResponseData();
	}

	static public class ResponseData
	{
		public String jsonString;
	}
}
