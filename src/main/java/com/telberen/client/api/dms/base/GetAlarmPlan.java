/*
 * Fetches a device's alarm plan through a GET to its scene command and decodes the reply into a
 * list of rules. Each rule has begin time, end time, mode and period strings. The request carries
 * only a placeholder body. The caller sets devId, calls build(), and reads the rule list from the
 * Response made by createResponse() once parse() has run.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GetAlarmPlan extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "GET";
        public final String CMD = "scene";

        public static class Body {
            public int _nouse;

        }

        public String devId;
        public Body body = new Body();

        public String optional;
    }

    public static class ResponseData {

        public static class RuleStructElement {
            public String BeginTime;
            public String EndTime;
            public String Mode;
            public String Period;
        }

        /**
         * Starts as an empty ArrayList rather than null; each RuleStructElement holds one rule
         * entry decoded by HSxml.
         */
        public List<RuleStructElement> Rule = new ArrayList<RuleStructElement>();
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();
            String bodyContent = null;
            // data stays null when the reply lacks a body section, which is a different case from
            // a parsed reply whose Rule list is empty.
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
