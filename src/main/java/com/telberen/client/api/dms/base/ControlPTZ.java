/*
 * Sends a POST to a device's ptz command with an operation, a duration and three double values H,
 * V and Z, all written as XML by HSxml between body tags. The reply type holds one int field,
 * which parse() fills only when the reply has a body section. Set data, call build(), then parse
 * the Response from createResponse().
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class ControlPTZ extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "POST";
        public final String CMD = "ptz";

        public static class Body {
            public String Operation;
            public String Duration;
            public double H;
            public double V;
            public double Z;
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
        if (data.optional != null) {
            // An optional of "reset" turns "POST /device/cam1/ptz" into "POST
            // /device/cam1/ptz/reset"; when optional is null nothing is appended.
            url += "/" + data.optional;
        }
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<body>";
        HSxml hsx = new HSxml();
        body += hsx.toXml(data.body);
        body += "</body>";
        // The boolean from buildDmsApi is passed straight back as build()'s result.
        return buildDmsApi(url, body);
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
