/*
 * Targets a device's wifi-on command with a POST to /device/<devId>/wifi-on, a placeholder body
 * and a placeholder reply type. build() assembles the request line and XML. createResponse()
 * returns the matching Response, whose parse() decodes the reply.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class EnableWifi extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "POST";
        public final String CMD = "wifi-on";

        public static class Body {
            public int _nouse;

        }

        public String devId;
        public Body body = new Body();

        public String optional;
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();
            String bodyContent = null;
            // Only the presence of the body section is tested here; the whole reply from getBody()
            // is what HSxml decodes into ResponseData.
            bodyContent = Utils.getSubString(getBody(), "<body>", "</body>");
            if (bodyContent != null) {
                data = hsx.fromXml(getBody(), ResponseData.class);
            }
        }
    }


    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String url = data.METHOD + " /device/" + data.devId + "/" + data.CMD;
        // A null optional leaves the path ending at wifi-on; any non-null value adds a slash
        // followed by that value.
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
