/*
 * Cancels a ZB device discovery subscription with a POST whose body names the subscription by
 * SubscribeID. The caller sets devId and SubscribeID, and build() sends the command line and XML
 * body through buildDmsApi. parse() on the Response from createResponse() maps the reply unless
 * getSubString returns null.
 */
package com.telberen.client.api.dms.zb;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

/**
 * 功能描述：取消订阅ZB设备发现消息
 */
public class UnsubscribeZBDeviceDiscovery extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "POST";
        public final String CMD = "ihg-cmd/unsubscribeZBDeviceDiscovery";
        public String devId;
        public String optional;
        public Body body = new Body();

        public static class Body {
            /**
             * The subscribe request in SubscribeZBDeviceDiscovery carries a field with this same
             * name.
             */
            public String SubscribeID;
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // devId "D1" gives "POST /device/D1/ihg-cmd/unsubscribeZBDeviceDiscovery". A non-null
        // optional appends "/" and its value.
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
        public int _nouse;
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();
            String body = Utils.getSubString(getBody(), "<body>", "</body>");
            // Returning here leaves data null, so callers must check it before reading.
            if (body == null) {
                return;
            }
            data = hsx.fromXml(getBody(), ResponseData.class);
        }
    }

}
