/*
 * Posts one Region string to a device's motion-detect-window path: build joins the method, device
 * id and command into the path line and wraps the serialized Body in XML, while Response reads the
 * reply.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

/**
 * 设置动检的区域
 *
 */
public class SetMotionDetectWindow extends DmsApiRequest {

	public RequestData data = new RequestData();

	public static class RequestData {
		public final String METHOD = "POST";
		public final String CMD = "motion-detect-window";

		public String devId;
		public String optional;

		// body
		public Body body = new Body();
		public static class Body {
			/**
			 * Region is passed through as given; nothing here checks its format before it is
			 * serialized.
			 */
			public String Region;
		}
	}

	public static class ResponseData {
		public int _nouse;
	}

	@Override
	public boolean build() {
		String cmd = data.METHOD + " /device/" + data.devId + "/" + data.CMD;
		// When optional is not null, it becomes one more path segment after the command name.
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
		/**
		 * Stays null until parse finds a body element in the reply.
		 */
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
