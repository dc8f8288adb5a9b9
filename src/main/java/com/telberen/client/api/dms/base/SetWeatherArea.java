/*
 * Posts a location given as Province, City and Area strings to a device's region path. build forms
 * the command line from devId and the optional suffix, wraps the serialized Body after an XML
 * declaration and passes both to buildDmsApi; the Response parses the reply when it has a body
 * element.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

/**
 * 同步设备所在地理区域
 *
 */
public class SetWeatherArea extends DmsApiRequest {

	public RequestData data = new RequestData();

	public static class RequestData {
		public final String METHOD = "POST";
		public final String CMD = "region";

		public String devId;
		public String optional;

		// body
		public Body body = new Body();
		/**
		 * Fields left null are handed to HSxml as null; nothing here requires all three to be set.
		 */
		public static class Body {
			public String Province;
			public String City;
			public String Area;
		}
	}

	public static class ResponseData {
		public int _nouse;
	}

	@Override
	public boolean build() {
		String cmd = data.METHOD + " /device/" + data.devId + "/" + data.CMD;
		// With devId "d2" and no optional, the line is "POST /device/d2/region".
		if (data.optional != null)
			cmd += "/" + data.optional;

		// header
		String xmlBody = new HSxml().toXml(data.body);
		String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		String body = header + "<body>" + xmlBody + "</body>";

		return buildDmsApi(cmd, body);
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends DmsApiResponse {
		public ResponseData data;

		@Override
		public void parse() {
			HSxml x = new HSxml();
			String xml = Utils.getSubString(getBody(), "<body>", "</body>");
			if (xml != null)
				data = x.fromXml(getBody(), ResponseData.class);
		}

	}

}
