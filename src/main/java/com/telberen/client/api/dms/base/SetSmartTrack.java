/*
 * Builds a POST to a device's smart-track path carrying a single integer Enable, and supplies a
 * Response whose parse deserializes the reply once it finds a body element.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

/**
 * 设置是否智能云台跟踪
 *
 */
public class SetSmartTrack extends DmsApiRequest {
	/**
	 * build reads this object each time it is called, so edits made after one build change the
	 * next one.
	 */
	public RequestData data = new RequestData();

	public static class RequestData {
		public final String METHOD = "POST";
		public final String CMD = "smart-track";

		public String devId;
		public String optional;

		// body
		public Body body = new Body();
		public static class Body {
			/**
			 * Sent as an int; this class does not limit it to 0 or 1.
			 */
			public int Enable;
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
			// getSubString serves only as a presence check for a body element before
			// deserializing.
			String xml = Utils.getSubString(getBody(), "<body>", "</body>");
			if (xml != null)
				data = x.fromXml(getBody(), ResponseData.class);
		}

	}
}
