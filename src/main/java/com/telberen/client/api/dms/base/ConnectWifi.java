/*
 * Builds a POST request to a device's wifi command carrying a BSSID, a link flag and a password,
 * serialized by HSxml inside a body element, and reads back a Status string. Callers fill data and
 * call build() to produce the request line and XML. They then use the Response from
 * createResponse(), whose parse() fills its own data from the reply.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class ConnectWifi extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "POST";
        public final String CMD = "wifi";

        public static class Body {
            public String BSSID;
            public boolean LinkEnable;
            public String Password;

        }

        public String devId;
        public Body body = new Body();

        public String optional;
    }

    public static class ResponseData {
        public String Status;
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();
            String bodyContent = null;
            // data is set only when the reply contains a body section; otherwise it stays null, so
            // check it before reading Status.
            bodyContent = Utils.getSubString(getBody(), "<body>", "</body>");
            if (bodyContent != null) {
                data = hsx.fromXml(getBody(), ResponseData.class);
            }
        }
    }


    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // With devId "cam1" and no optional suffix this yields "POST /device/cam1/wifi".
        String url = data.METHOD + " /device/" + data.devId + "/" + data.CMD;
        if (data.optional != null) {
            url += "/" + data.optional;
        }
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<body>";
        HSxml hsx = new HSxml();
        body += hsx.toXml(data.body);
        body += "</body>";
        return buildDmsApi(url, body);
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
