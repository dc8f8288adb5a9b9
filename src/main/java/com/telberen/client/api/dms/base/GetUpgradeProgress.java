/*
 * Asks a device for its upgrade progress and reads back its status, version and percent. Callers
 * set data.devId, and optionally data.optional, before calling build(). build() reads those fields
 * at that moment to form a line like "GET /device/abc/upgrade-progress" plus an XML body, and
 * passes both to buildDmsApi. createResponse() supplies the Response whose parse() fills
 * ResponseData through HSxml.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class GetUpgradeProgress extends DmsApiRequest {
    /*
        Response body xml:
        <body>
            <Status></Status> // 升级状态，OnLine/OffLine/PreCopy/Copy Finished/Copy Failed /Burn Finished/Burn Failed/Download Timeout
            <Version></Version> // 升级包的版本号，当Status为OnLine时为当前版本号，为其他时为升级后的版本号
            <Percent></Percent> // 升级包的进度
        </body>
     */

    public RequestData data;

    public GetUpgradeProgress() {
        data = new RequestData();
    }

    public static class RequestData {
        public static class Body {
            public int _nouse;
        }


        // default values
        final public String METHOD = "GET";
        final public String CMD = "upgrade-progress";


        /**
         * A null devId is not rejected: Java string concatenation writes the text "null" into the
         * path.
         */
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
        // Only a non-null optional adds a segment. For example, "x" gives
        // ".../upgrade-progress/x", while an empty string still leaves a trailing slash.
        if (data.optional != null) {
            url += "/" + data.optional;
        }

        HSxml hsx = new HSxml();
        // The placeholder Body is serialized and wrapped like any other body, so this GET also
        // passes a body string to buildDmsApi.
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><body>" + hsx.toXml(data.body) + "</body>";

        return buildDmsApi(url, body);
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetUpgradeProgress.Response();
    }

    public static class ResponseData {
        public String Status; // 升级状态，OnLine/OffLine/PreCopy/Copy Finished/Copy Failed /Burn Finished/Burn Failed/Download Timeout
        public String Version; // 升级包的版本号，当Status为OnLine时为当前版本号，为其他时为升级后的版本号
        public int Percent; // 升级包的进度
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();

            // The substring is used only as a presence test, and fromXml gets the whole body text.
            // When getSubString returns null, data is never assigned and stays null.
            String xml = Utils.getSubString(getBody(), "<body>", "</body>");
            if (xml != null) {
                data = hsx.fromXml(getBody(), ResponseData.class);
            }
        }
    }
}
