/*
 * Asks a device which Wi-Fi network it is on and whether linking over it is enabled. Set
 * data.devId before build(). build() forms "GET /device/<devId>/wifi-current", appends
 * data.optional as a segment when it is non-null, and sends the wrapped placeholder body through
 * buildDmsApi. The Response from createResponse() decodes the reply into an SSID string and a
 * LinkEnable flag.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class GetWifiCurrent extends DmsApiRequest {
    /*
        Response body xml:
        <body>
            <SSID></SSID> // 当前连接wifi的SSID由设备主动上报
            <LinkEnable></LinkEnable> // wifi可转发windows与app之间的数据
        </body>
     */

    public RequestData data;

    public GetWifiCurrent() {
        data = new RequestData();
    }

    public static class RequestData {
        public static class Body {
            public int _nouse;
        }


        // default values
        final public String METHOD = "GET";
        final public String CMD = "wifi-current";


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
        return new GetWifiCurrent.Response();
    }

    public static class ResponseData {
        public String SSID; // 当前连接wifi的SSID由设备主动上报
        /**
         * LinkEnable is held as a boolean while SSID stays a string; how the element text becomes
         * true or false is decided inside HSxml.
         */
        public boolean LinkEnable; // wifi可转发windows与app之间的数据
    }

    public static class Response extends DmsApiResponse {
        /**
         * This field is left null when getSubString returns null, so read it only after checking.
         */
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();

            String xml = Utils.getSubString(getBody(), "<body>", "</body>");
            if (xml != null) {
                // fromXml receives the complete body text, not the extracted span.
                data = hsx.fromXml(getBody(), ResponseData.class);
            }
        }
    }
}
