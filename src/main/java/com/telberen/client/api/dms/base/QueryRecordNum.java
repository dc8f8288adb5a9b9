/*
 * Asks a device how many recordings fall in a time range for a given type and channel. The caller
 * fills data.devId and the four Body strings. build() then forms "POST
 * /device/<devId>/record-num", serializes Body with HSxml into an XML body element, and passes
 * both to buildDmsApi. createResponse() gives the Response whose parse() decodes the single
 * RecordNum count.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class QueryRecordNum extends DmsApiRequest {
    /*
        Response body xml:
        <body>
            <RecordNum></RecordNum> // 无符号16位int，255：今天的录像文件在40个以上，不能再列出来
        </body>
     */

    public RequestData data;

    public QueryRecordNum() {
        data = new RequestData();
    }

    public static class RequestData {
        /**
         * All four fields are strings, so the length limits and timestamp format are not enforced
         * here; whatever is set goes straight to toXml.
         */
        public static class Body {
            // 查询录像的开始时间,格式yyyymmddhhmmss,要求 在最后录像时间后或者等于的范围内「要求长度：14 ≤ x ≤ 14」
            public String BeginTime;
            // 查询录像的结束时间，格式yyyymmddhhmmss「要求长度：14 ≤ x ≤ 14」
            public String EndTime;
            // 类型,可选值：ALL，MOTION，ALARM,NRECORD,MANRECORD「要求长度：3 ≤ x ≤ 10」
            public String Type;
            // 通道 ID 大于 0，视频通道的 ChannelID 则从 1 开始，音频通道从1000 开始，串口通道从 2000 开始「要求长度：1 ≤ x ≤ 5」
            public String ChannelID;
        }


        // default values
        final public String METHOD = "POST";
        final public String CMD = "record-num";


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
        return new QueryRecordNum.Response();
    }

    public static class ResponseData {
        /**
         * A Java int spans the full unsigned 16-bit range of 0 to 65535, so no value in that range
         * needs sign handling.
         */
        public int RecordNum; // 无符号16位int，255：今天的录像文件在40个以上，不能再列出来
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();

            String xml = Utils.getSubString(getBody(), "<body>", "</body>");
            if (xml != null) {
                // data stays null when getSubString returns null.
                data = hsx.fromXml(getBody(), ResponseData.class);
            }
        }
    }
}
