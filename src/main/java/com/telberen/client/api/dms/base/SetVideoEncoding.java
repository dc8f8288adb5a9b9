/*
 * Sends per-stream video encoding settings to a device's video-encoding path. Each
 * StreamStructElement in Body.Stream carries a frame rate, bit rate, I-frame interval, an ID and a
 * resolution string; build serializes the whole list inside one body element and posts it, and the
 * Response reads the device's reply.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置设备视频编码参数
 *
 */
public class SetVideoEncoding extends DmsApiRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public final String METHOD = "POST";
		public final String CMD = "video-encoding";

		public String devId;
		public String optional;

		// body-start
		public Body body = new Body();
		public static class Body {
			/**
			 * Starts empty; callers add one element per stream, and build does not check that the
			 * list holds any entries.
			 */
			public List<StreamStructElement> Stream = new ArrayList<>();
			public static class StreamStructElement {
				/**
				 * These values are sent unchecked; this class sets no range for them.
				 */
				public int Fps;
				public int BitRate;
				public int IFrameIntv;
				public int ID;
				public String Resolution; // 分辨率
			}
		}
		// body-end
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

	/**
	 * 应答
	 *
	 */
	public static class Response extends DmsApiResponse {
		/**
		 * Null until parse sees a body element in the reply.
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
