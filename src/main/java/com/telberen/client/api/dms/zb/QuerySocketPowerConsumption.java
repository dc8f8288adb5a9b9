/*
 * Requests a socket's accumulated power consumption with a POST and parses the reply into the
 * device id, a month, and daily and total consumption figures. The caller sets devId and calls
 * build(), which sends the command line and XML body through buildDmsApi. The caller then gets a
 * Response from createResponse(), whose parse() fills data.
 */
package com.telberen.client.api.dms.zb;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

/**
 * 功能描述：查询插座累积耗电量
 *
 */
public class QuerySocketPowerConsumption extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "POST";
        public final String CMD = "ihg-cmd/getZBDevicePowerConsumption";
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
        public String ZBDeviceID;
        public String Month;
        /**
         * Daily and Total are parsed as doubles. Their units come from the device reply and are
         * not set anywhere in this class.
         */
        public double Daily;
        public double Total;
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();
            // The extracted text is only tested for null, and the mapping below reads the full
            // getBody() result.
            String body = Utils.getSubString(getBody(), "<body>", "</body>");
            if (body == null) {
                return;
            }
            data = hsx.fromXml(getBody(), ResponseData.class);
        }
    }

}
