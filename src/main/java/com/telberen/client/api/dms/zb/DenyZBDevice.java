/*
 * Issues a POST telling a device to refuse a ZB network device that asked to join, naming that
 * device by ZBDeviceID. build() composes the path and the XML body and hands them to buildDmsApi.
 * The Response from createResponse() parses the reply, and its data stays null when getSubString
 * finds no body text.
 */
package com.telberen.client.api.dms.zb;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

/**
 * 功能描述：服务端下发指令：拒绝ZB网络设备加入请求
 */
public class DenyZBDevice extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "POST";
        public final String CMD = "ihg-cmd/denyZBDevice";
        public String devId;
        public String optional;
        public Body body = new Body();

        public static class Body {
            /**
             * Identifies the joining ZB device to refuse, and is the only field HSxml serializes
             * for this body.
             */
            public String ZBDeviceID;
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Because CMD holds a slash, the path gets two segments after the device id: devId "D1"
        // gives "POST /device/D1/ihg-cmd/denyZBDevice".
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
            if (body == null) {
                return;
            }
            data = hsx.fromXml(getBody(), ResponseData.class);
        }
    }

}
