/*
 * Reads a device's smart-locate switch via a GET and decodes an int Enable. build() forms the
 * request line and the XML body around a placeholder field and hands both to buildDmsApi.
 * createResponse() returns the Response, whose parse() fills data when the reply has a body
 * section.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class GetSmartLocate extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "GET";
        public final String CMD = "smart-locate";

        public static class Body {
            public int _nouse;

        }

        /**
         * Set this before build(), since it is concatenated directly into the path between
         * /device/ and the command.
         */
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
            url += "/" + data.optional;
        }
        // The XML declaration and the body tags are literal text; only the part between them comes
        // from HSxml.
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
