/*
 * Uploads a weekly alarm schedule to a device as a list of rules, each with a weekday, start and
 * end time and a mode. Add RuleStructElement entries to data.body.Rule and set data.devId. build()
 * then forms "POST /device/<devId>/scene", has HSxml serialize the Rule list inside an XML body
 * element, and passes both to buildDmsApi. The Response from createResponse() decodes a reply that
 * has no real fields.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SetAlarmPlan extends DmsApiRequest {
    /*
        Response body xml:
        <body>
        </body>
     */

    public RequestData data;

    public SetAlarmPlan() {
        data = new RequestData();
    }

    public static class RequestData {
        public static class Body {
            public static class RuleStructElement {
                /**
                 * Period, BeginTime and EndTime are strings, so the weekday range and time format
                 * are not checked here. Nor is EndTime required to come after BeginTime.
                 */
                public String Period; // 周期，星期一填1，星期二填2，星期三填3，星期四填4，星期五填5，星期六填6，星期日填7
                public String BeginTime; // 起始时间，如17:35:00
                public String EndTime; // 结束时间，如18:35:00
                public String Mode; // 安防或者屏蔽
            }

            /**
             * Rule starts empty rather than null, so callers can add rules directly. An empty list
             * still goes through toXml and build().
             */
            public List<RuleStructElement> Rule = new ArrayList<>();
        }


        // default values
        final public String METHOD = "POST";
        final public String CMD = "scene";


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

        return buildDmsApi(url, body);
    }

    @Override
    public TelberenResponse createResponse() {
        return new SetAlarmPlan.Response();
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
