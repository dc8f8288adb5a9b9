/*
 * Builds a GET request that reads the breathing-light state of a device and parses the reply into
 * a Status string. The caller fills data, then build() turns it into a command line and an XML
 * body for buildDmsApi. createResponse() supplies the matching Response, whose parse() fills its
 * own data.
 */
package com.telberen.client.api.dms.ext;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

/**
 * 功能描述：获取呼吸灯状态
 */
public class GetBreathingLight extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "GET";
        public final String CMD = "breathing-light";
        public String devId;
        public String optional;
        public Body body = new Body();

        public static class Body {
            public int _nouse;
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // With devId "D1" and no optional, the command is "GET /device/D1/breathing-light". A null
        // devId is concatenated as the text "null".
        String cmd = data.METHOD + " " + "/device/" + data.devId + "/" + data.CMD;
        if (data.optional != null) {
            cmd += "/" + data.optional;
        }
        HSxml hsx = new HSxml();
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
        public String Status;
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();
            String body = Utils.getSubString(getBody(), "<body>", "</body>");
            // When getSubString returns null, data stays null, so readers of Response.data must
            // check it first.
            if (body == null) {
                return;
            }
            data = hsx.fromXml(getBody(), ResponseData.class);
        }
    }

}
