/*
 * Posts a recover command for a device's SD card and reads back a single Result string. build()
 * forms "POST /device/<devId>/sdcard-recover" and adds data.optional as a segment when non-null.
 * It sends an XML body holding only the serialized placeholder Body through buildDmsApi.
 * createResponse() provides the Response that decodes Result.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class RecoverSDCard extends DmsApiRequest {
    /*
        Response body xml:
        <body>
            <Result></Result> // 正在格式化、空间不足、执行中
        </body>
     */

    public RequestData data;

    public RecoverSDCard() {
        data = new RequestData();
    }

    public static class RequestData {
        public static class Body {
            public int _nouse;
        }


        // default values
        final public String METHOD = "POST";
        /**
         * This command is POST with a placeholder-only Body, so devId and optional are the only
         * inputs that vary.
         */
        final public String CMD = "sdcard-recover";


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

        // Returns buildDmsApi's result unchanged.
        return buildDmsApi(url, body);
    }

    @Override
    public TelberenResponse createResponse() {
        return new RecoverSDCard.Response();
    }

    public static class ResponseData {
        public String Result; // 正在格式化、空间不足、执行中
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();

            String xml = Utils.getSubString(getBody(), "<body>", "</body>");
            if (xml != null) {
                // data stays null when getSubString returns null; otherwise HSxml decodes the full
                // body.
                data = hsx.fromXml(getBody(), ResponseData.class);
            }
        }
    }
}
