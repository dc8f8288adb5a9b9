/*
 * Asks a device which days of a month have recordings on a channel and returns the answer as a
 * single Bitmap string. Fill data.devId and the body's Year, Month and ChannelID before build().
 * build() posts to "/device/<devId>/record-bitmap" with those fields serialized by HSxml inside an
 * XML body element. The Response from createResponse() parses the reply into ResponseData.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class QueryRecordBitmap extends DmsApiRequest {
    /*
        Response body xml:
        <body>
            <Bitmap></Bitmap> // <1表示无录像文件，1表示有录像文件，可用作一个月的每一天「要求长度：1 ≤ x ≤ 31」
        </body>
     */

    public RequestData data;

    public QueryRecordBitmap() {
        data = new RequestData();
    }

    public static class RequestData {
        /**
         * Year and Month are ints that default to 0 when not assigned, and ChannelID defaults to
         * null. Nothing here checks them before build() serializes them.
         */
        public static class Body {
            public int Year;
            public int Month;
            public String ChannelID;
        }


        // default values
        final public String METHOD = "POST";
        final public String CMD = "record-bitmap";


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
        return new QueryRecordBitmap.Response();
    }

    public static class ResponseData {
        /**
         * Bitmap is kept as the raw string; splitting it into days is left to callers.
         */
        public String Bitmap; // <1表示无录像文件，1表示有录像文件，可用作一个月的每一天「要求长度：1 ≤ x ≤ 31」
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();

            String xml = Utils.getSubString(getBody(), "<body>", "</body>");
            if (xml != null) {
                // data is assigned only when getSubString returns non-null; HSxml then decodes the
                // full body.
                data = hsx.fromXml(getBody(), ResponseData.class);
            }
        }
    }
}
