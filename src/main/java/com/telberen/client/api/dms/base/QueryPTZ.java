/*
 * Reads H, V and Z values from a device as doubles. build() uses the fixed GET method and "ptz"
 * command to form "GET /device/<devId>/ptz", and adds data.optional as a segment when non-null. It
 * passes that line with an XML-wrapped placeholder body to buildDmsApi. Set devId first, because
 * build() reads it when called. createResponse() supplies the Response that parses the reply.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class QueryPTZ extends DmsApiRequest {
    /*
        Response body xml:
        <body>
            <H></H>
            <V></V>
            <Z></Z>
        </body>
     */

    public RequestData data;

    public QueryPTZ() {
        data = new RequestData();
    }

    public static class RequestData {
        public static class Body {
            public int _nouse;
        }


        // default values
        final public String METHOD = "GET";
        final public String CMD = "ptz";


        public String devId;
        public String optional;

        public Body body;

        public RequestData() {
            body = new Body();
        }
    }

    @Override
    public boolean build() {
        String url = data.METHOD + " " +
                "/device/" + data.devId + "/" + data.CMD;
        // A non-null optional such as "x" turns the line into "GET /device/<devId>/ptz/x".
        if (data.optional != null) {
            url += "/" + data.optional;
        }

        HSxml hsx = new HSxml();
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><body>" + hsx.toXml(data.body) + "</body>";

        // The boolean comes straight from buildDmsApi.
        return buildDmsApi(url, body);
    }

    @Override
    public TelberenResponse createResponse() {
        return new QueryPTZ.Response();
    }

    public static class ResponseData {
        public double H;
        public double V;
        public double Z;
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();

            String xml = Utils.getSubString(getBody(), "<body>", "</body>");
            // A null data means the reply had no body span. Otherwise fromXml is given the full
            // body, not the substring.
            if (xml != null) {
                data = hsx.fromXml(getBody(), ResponseData.class);
            }
        }
    }
}
