/*
 * Sends two integers, Sensitive and Threshold, to a device's motion-detect-sensitive path as an
 * XML POST body. build assembles the request from the public data fields, and createResponse
 * supplies the Response that parses the device's answer.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

/**
 * 设置动检的灵敏度
 *
 */
public class SetMotionDetectSensitive extends DmsApiRequest {

	public RequestData data = new RequestData();

	public static class RequestData {
		public final String METHOD = "POST";
		public final String CMD = "motion-detect-sensitive";

		public String devId;
		public String optional;

		// body
		public Body body = new Body();
		public static class Body {
			public int Sensitive;
			public int Threshold;
		}
	}

	public static class ResponseData {
		public int _nouse;
	}

	@Override
	public boolean build() {
		String cmd = data.METHOD + " /device/" + data.devId + "/" + data.CMD;
		if (data.optional != null)
			cmd += "/" + data.optional;

		// header
		String xmlBody = new HSxml().toXml(data.body);
		String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		// The serialized Body is wrapped in a single body element after the XML declaration; build
		// returns whatever buildDmsApi reports.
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
			// data is filled only when the reply contains a body element; otherwise it stays null.
			if (xml != null)
				data = x.fromXml(getBody(), ResponseData.class);
		}

	}
}
