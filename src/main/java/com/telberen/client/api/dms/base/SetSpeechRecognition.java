/*
 * Posts an integer Enable to a device's speech-recognition path. build produces the command line
 * and the XML body from data and hands both to buildDmsApi, and the Response made by
 * createResponse fills its data only when the reply holds a body element.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

/**
 * 配置语音识别跟踪启用情况
 *
 */
public class SetSpeechRecognition extends DmsApiRequest {

	public RequestData data = new RequestData();

	public static class RequestData {
		public final String METHOD = "POST";
		public final String CMD = "speech-recognition";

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
		String cmd = data.METHOD + " /device/" + data.devId + "/" + data.CMD;
		// For example, devId "cam7" and optional "ch1" give "POST
		// /device/cam7/speech-recognition/ch1".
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
		// Returns a fresh Response on each call, so no parsed state is shared between replies.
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
