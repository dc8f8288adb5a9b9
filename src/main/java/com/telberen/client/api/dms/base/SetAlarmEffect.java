/*
 * Sets a device's alarm sound. The caller assigns data.devId and data.body.Sound, then build()
 * forms "POST /device/<devId>/alarm-effect". It serializes Body through HSxml inside an XML body
 * element and passes both to buildDmsApi. The reply body is documented as empty, and ResponseData
 * holds only a placeholder, so a non-null data only shows that a body span was present.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class SetAlarmEffect extends DmsApiRequest {
    /*
        Response body xml:
        <body>
        </body>
     */

    public RequestData data;

    public SetAlarmEffect() {
        data = new RequestData();
    }

    public static class RequestData {
        public static class Body {
            /**
             * Sound is sent exactly as set; no case normalization or value check happens here.
             */
            public String Sound; // 报警声音类型，Dididi/Critic/No,不区分大小写
        }


        // default values
        final public String METHOD = "POST";
        final public String CMD = "alarm-effect";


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
        // A null Sound is not blocked here; what toXml writes for it depends on HSxml.
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><body>" + hsx.toXml(data.body) + "</body>";

        return buildDmsApi(url, body);
    }

    @Override
    public TelberenResponse createResponse() {
        return new SetAlarmEffect.Response();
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
