/*
 * Sends a POST that switches a ZB socket, naming the device by ZBDeviceID and the action by
 * Operation. build() composes "POST /device/{devId}/ihg-cmd/setZBDeviceManualSwitch" plus any
 * optional segment and wraps the HSxml output of Body in a body element. It returns the result of
 * buildDmsApi, and parse() on the Response from createResponse() maps the reply into a single-int
 * ResponseData.
 */
package com.telberen.client.api.dms.zb;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

/**
 * 功能描述：服务端下发指令：插座开关
 */
public class SwitchZBDevice extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "POST";
        public final String CMD = "ihg-cmd/setZBDeviceManualSwitch";
        public String devId;
        public String optional;
        public Body body = new Body();

        public static class Body {
            //Opening（开启）, Closing（关闭）, Toggle（切换）
            public String Operation;
            /**
             * Identifies the ZB device the Operation applies to. It is separate from the devId
             * used in the request path.
             */
            public String ZBDeviceID;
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
        // buildDmsApi's result is returned unchanged, so a false from build() comes from that
        // call.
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
