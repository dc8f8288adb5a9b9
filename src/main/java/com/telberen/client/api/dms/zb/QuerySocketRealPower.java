/*
 * Queries a socket's real-time power with a GET and parses the reply into the reporting ZB device
 * id and a double power reading. Control runs from the caller filling data, through build(), which
 * produces the path and XML body for buildDmsApi. It ends in parse() on the Response from
 * createResponse(), which maps the reply into ResponseData.
 */
package com.telberen.client.api.dms.zb;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

/**
 * 功能描述：查询插座实时功率
 *
 */
public class QuerySocketRealPower extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "GET";
        public final String CMD = "ihg-cmd/getZBDeviceRealPower";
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
        // devId "D1" and optional "a" produce "GET /device/D1/ihg-cmd/getZBDeviceRealPower/a".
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
        public String ZBDeviceID;
        public double RealPower;
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();
            String body = Utils.getSubString(getBody(), "<body>", "</body>");
            // If getSubString returns null, data stays null, so RealPower must be read only after
            // a null check on data.
            if (body == null) {
                return;
            }
            data = hsx.fromXml(getBody(), ResponseData.class);
        }
    }

}
