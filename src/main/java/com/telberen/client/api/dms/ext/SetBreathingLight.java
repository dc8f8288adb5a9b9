/*
 * Sends a POST that sets the breathing-light mode of one device, with the chosen Status serialized
 * inside a body element. The caller sets data.devId and data.body.Status, then calls build(). The
 * Response from createResponse() only maps the reply into a ResponseData, which has no field
 * beyond a single int.
 */
package com.telberen.client.api.dms.ext;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

/**
 * 功能描述：设置呼吸灯状态
 */
public class SetBreathingLight extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "POST";
        public final String CMD = "breathing-light";
        public String devId;
        public String optional;
        public Body body = new Body();

        public static class Body {
            //Off-关闭, On-前五声响呼吸一声. Always-一直呼声
            public String Status;
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // A non-null optional adds one more path segment: devId "D1" and optional "x" give "POST
        // /device/D1/breathing-light/x".
        String cmd = data.METHOD + " " + "/device/" + data.devId + "/" + data.CMD;
        if (data.optional != null) {
            cmd += "/" + data.optional;
        }
        HSxml hsx = new HSxml();
        // The XML declaration and the body tags wrap whatever HSxml produces for Body, so Status
        // ends up inside the body element.
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<body>";
        body += hsx.toXml(data.body);
        body += "</body>";
        boolean ret = buildDmsApi(cmd, body);
        return ret;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();
            String body = Utils.getSubString(getBody(), "<body>", "</body>");
            if (body == null) {
                return;
            }
            data = hsx.fromXml(getBody(), ResponseData.class);
        }
    }
}
