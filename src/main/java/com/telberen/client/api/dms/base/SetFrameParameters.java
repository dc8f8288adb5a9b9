/*
 * Sets how a device flips its picture. Set data.devId and body.Direction first. build() then forms
 * "POST /device/<devId>/frame-params", serializes Direction via HSxml inside an XML body element,
 * and passes both to buildDmsApi. createResponse() supplies a Response that decodes only a
 * placeholder ResponseData.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class SetFrameParameters extends DmsApiRequest {
    /*
        Response body xml:
        <body>
        </body>
     */

    public RequestData data;

    public SetFrameParameters() {
        data = new RequestData();
    }

    public static class RequestData {
        /**
         * Direction is free text: only four values are documented, and nothing here rejects other
         * values or null.
         */
        public static class Body {
            // 设置画面反转 "up-down", "left-right", "center-symmetry", "no"
            public String Direction;
        }


        // default values
        final public String METHOD = "POST";
        final public String CMD = "frame-params";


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
        // A non-null optional adds a segment; for example, "x" yields ".../frame-params/x".
        if (data.optional != null) {
            url += "/" + data.optional;
        }

        HSxml hsx = new HSxml();
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><body>" + hsx.toXml(data.body) + "</body>";

        return buildDmsApi(url, body);
    }

    @Override
    public TelberenResponse createResponse() {
        return new SetFrameParameters.Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();

            String xml = Utils.getSubString(getBody(), "<body>", "</body>");
            if (xml != null) {
                // data stays null when getSubString returns null.
                data = hsx.fromXml(getBody(), ResponseData.class);
            }
        }
    }
}
