/*
 * Queries a device for a ZB device's battery power with a GET and reads the answer as one int. The
 * request body carries only a single int field, so callers set just devId, plus the optional path
 * segment if needed, before build(). parse() then maps the reply into BatteryPower.
 */
package com.telberen.client.api.dms.zb;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

/**
 * 功能描述：获取电池电量
 */
public class QueryBatteryPower extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "GET";
        public final String CMD = "ihg-cmd/getZBDeviceBatteryPower";
        public String devId;
        public String optional;
        public Body body = new Body();

        public static class Body {
            public int _nouse;
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // devId "D1" yields "GET /device/D1/ihg-cmd/getZBDeviceBatteryPower". The XML body is
        // still built and passed to buildDmsApi for this GET.
        String cmd = data.METHOD + " " + "/device/" + data.devId + "/" + data.CMD;
        if (data.optional != null) {
            cmd += "/" + data.optional;
        }
        HSxml hsx = new HSxml();
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<body>";
        body += hsx.toXml(data.body);
        body += "</body>";
        boolean ret = buildDmsApi(cmd, body);
        return ret;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * Read it only after checking that data is non-null, because parse() returns without
         * setting data when getSubString returns null.
         */
        public int BatteryPower;
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();
            String body = Utils.getSubString(getBody(), "<body>", "</body>");
            if (body == null) {
                return;
            }
            data = hsx.fromXml(getBody(), ResponseData.class);
        }
    }

}
