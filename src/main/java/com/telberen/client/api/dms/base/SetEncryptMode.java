/*
 * Sets a device's encryption mode and password. Set data.devId, body.Mode and body.Password first.
 * build() then forms "POST /device/<devId>/encrypt-mode", serializes both fields through HSxml
 * inside an XML body element, and passes them to buildDmsApi. createResponse() returns a Response
 * whose ResponseData holds only a placeholder.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class SetEncryptMode extends DmsApiRequest {
    /*
        Response body xml:
        <body>
        </body>
     */

    public RequestData data;

    public SetEncryptMode() {
        data = new RequestData();
    }

    public static class RequestData {
        /**
         * Mode is an int defaulting to 0, and Password is a string defaulting to null. Neither the
         * 8-character length nor the mode value is checked before serialization.
         */
        public static class Body {
            // 密码模式;表示开，1表示关
            public int Mode;
            // 乱码密码「要求长度：8 ≤ x ≤ 8」
            public String Password;
        }


        // default values
        final public String METHOD = "POST";
        final public String CMD = "encrypt-mode";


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
        if (data.optional != null) {
            url += "/" + data.optional;
        }

        HSxml hsx = new HSxml();
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><body>" + hsx.toXml(data.body) + "</body>";

        // Returns buildDmsApi's result unchanged.
        return buildDmsApi(url, body);
    }

    @Override
    public TelberenResponse createResponse() {
        return new SetEncryptMode.Response();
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
                // data stays null if getSubString returns null.
                data = hsx.fromXml(getBody(), ResponseData.class);
            }
        }
    }
}
