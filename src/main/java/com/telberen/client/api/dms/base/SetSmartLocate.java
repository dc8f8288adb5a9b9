/*
 * Sets a device value at the smart-locate path by POSTing an integer Enable in an XML body. The
 * fields of data must be set before build runs, since build reads them to form the command line
 * and body; the Response then parses the reply.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

/**
 * 配置智能定位情况
 *
 */
public class SetSmartLocate extends DmsApiRequest {

	public RequestData data = new RequestData();

	public static class RequestData {
		public final String METHOD = "POST";
		public final String CMD = "smart-locate";

		public String devId;
		/**
		 * Null leaves the path ending at smart-locate; any non-null value adds a slash and that
		 * value.
		 */
		public String optional;

		// body
		public Body body = new Body();
		public static class Body {
			public int Enable;
		}
	}

	public static class ResponseData {
		/**
		 * ResponseData has one int field, and nothing in this class reads it.
		 */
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
			String xml = Utils.getSubString(getBody(), "<body>", "</body>");
			if (xml != null)
				data = x.fromXml(getBody(), ResponseData.class);
		}

	}

}
