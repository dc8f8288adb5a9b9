/*
 * Builds a POST command for a device's header-detect path with an XML body holding one integer
 * Enable, and reads the reply into a placeholder. Callers fill data, call build, and the Response
 * from createResponse parses the answer.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

/**
 * 设置人头检测
 *
 */
public class SetHeaderDetect extends DmsApiRequest {

	public RequestData data = new RequestData();

	public static class RequestData {
		public final String METHOD = "POST";
		public final String CMD = "header-detect";

		public String devId;
		public String optional;

		// body
		public Body body = new Body();
		public static class Body {
			public int Enable;
		}
	}

	public static class ResponseData {
		public int _nouse;
	}

	@Override
	public boolean build() {
		// With devId "d1" and no optional, cmd is "POST /device/d1/header-detect"; a set optional
		// such as "x" adds "/x". A null devId becomes the text "null" in the path.
		String cmd = data.METHOD + " /device/" + data.devId + "/" + data.CMD;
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
