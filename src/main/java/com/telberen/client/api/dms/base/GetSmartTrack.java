/*
 * Queries one device's smart-track setting through a GET and decodes an int Enable from the reply.
 * The caller sets devId and an optional suffix, then calls build(). The result is read from data
 * on the Response returned by createResponse(), after its parse().
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class GetSmartTrack extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "GET";
        public final String CMD = "smart-track";

        public static class Body {
            public int _nouse;

        }

        public String devId;
        public Body body = new Body();

        public String optional;
    }

    public static class ResponseData {
        /**
         * Decoded by HSxml from the reply; the response type has no other field.
         */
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
        // A non-null optional adds one more path segment, so "x" gives "GET
        // /device/cam1/smart-track/x".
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
