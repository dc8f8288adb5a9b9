/*
 * Switches a device's alarm mode with a time limit. Set data.devId, body.AlarmMode and
 * body.TimeLimit first. build() then forms "POST /device/<devId>/alarm-mode", serializes Body via
 * HSxml into an XML body element, and hands both to buildDmsApi. createResponse() gives a Response
 * whose ResponseData holds only a placeholder field.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class SetAlarmMode extends DmsApiRequest {
    /*
        Response body xml:
        <body>
        </body>
     */

    public RequestData data;

    public SetAlarmMode() {
        data = new RequestData();
    }

    public static class RequestData {
        public static class Body {
            /**
             * AlarmMode is free text, and nothing here limits it to the two documented modes.
             */
            public String AlarmMode; // 安防或者屏蔽
            /**
             * TimeLimit is an int that defaults to 0 when not assigned; no range or unit check
             * happens before it is serialized.
             */
            public int TimeLimit; // 时间段，如安防模式下，设置安防的时间段，当设置屏蔽时屏蔽的时间，距离当前时间
        }


        // default values
        final public String METHOD = "POST";
        final public String CMD = "alarm-mode";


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
        return new SetAlarmMode.Response();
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
                // data is assigned only when getSubString returns non-null.
                data = hsx.fromXml(getBody(), ResponseData.class);
            }
        }
    }
}
