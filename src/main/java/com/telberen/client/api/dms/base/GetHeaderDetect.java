/*
 * Reads a device's header-detect setting through a GET and decodes an int Enable from the reply.
 * The caller sets devId and optionally a path suffix, then calls build(). The result comes from
 * data on the Response made by createResponse().
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class GetHeaderDetect extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "GET";
        public final String CMD = "header-detect";

        public static class Body {
            public int _nouse;

        }

        public String devId;
        public Body body = new Body();

        public String optional;
    }

    public static class ResponseData {
        public int Enable;
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();
            String bodyContent = null;
            // The body section is looked up only as a presence check; when getSubString returns
            // null, parse() leaves data null instead of decoding.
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
        // With optional set to "1" and devId "cam1", the line becomes "GET
        // /device/cam1/header-detect/1".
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
