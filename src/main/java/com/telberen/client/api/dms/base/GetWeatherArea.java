/*
 * Requests a device's region and decodes the province, city and area strings it returns. build()
 * joins the fixed GET method and "region" command with data.devId into a line such as "GET
 * /device/abc/region". It wraps the placeholder Body in an XML body and hands both to buildDmsApi.
 * Set devId first, since build() reads it at call time. createResponse() yields a Response whose
 * parse() maps the reply onto ResponseData.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class GetWeatherArea extends DmsApiRequest {
    /*
        Response body xml:
        <body>
            <Province></Province> // 省
            <City></City> // 市
            <Area></Area> // 区
        </body>
     */

    public RequestData data;

    public GetWeatherArea() {
        data = new RequestData();
    }

    public static class RequestData {
        public static class Body {
            public int _nouse;
        }


        // default values
        final public String METHOD = "GET";
        final public String CMD = "region";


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
        // When non-null, optional becomes an extra trailing path segment after "region".
        if (data.optional != null) {
            url += "/" + data.optional;
        }

        HSxml hsx = new HSxml();
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><body>" + hsx.toXml(data.body) + "</body>";

        return buildDmsApi(url, body);
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetWeatherArea.Response();
    }

    public static class ResponseData {
        public String Province; // 省
        public String City; // 市
        public String Area; // 区
    }

    public static class Response extends DmsApiResponse {
        /**
         * This field is null until parse() finds a body span, so check it before reading Province,
         * City or Area.
         */
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();

            String xml = Utils.getSubString(getBody(), "<body>", "</body>");
            // Only the null check uses the substring; fromXml decodes the full body text.
            if (xml != null) {
                data = hsx.fromXml(getBody(), ResponseData.class);
            }
        }
    }
}
