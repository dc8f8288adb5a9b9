/*
 * Lists a device's recordings in a time range, by channel and type, with each file's name, times,
 * length, type and channel. Set data.devId and the Body fields before build(). build() forms "POST
 * /device/<devId>/records", serializes Body through HSxml into an XML body element, and sends both
 * via buildDmsApi. createResponse() yields the Response. Its parse() has HSxml decode the reply
 * into ResponseData, which models each file as a RecordStructElement in the Record list alongside
 * the RecordNum total.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class QueryRecords extends DmsApiRequest {
    /*
        Response body xml:
        <body>
            <RecordNum></RecordNum> // 录像文件个数
            <Record count="10"> // count：指该日期段录像文件的个数，最大值为52
                <RecordStruct> // 每个文件不能超过2G
                    <Filename></Filename> // 录像文件名，最长为64字节，Filename最后一个值为“_”前面为cvt文件名，cvt格式的文件是直接生成的能播放的文件
                    <BeginTime></BeginTime> // 录像文件的开始时间
                    <EndTime></EndTime> // 录像文件的结束时间
                    <FileLength></FileLength> // 录像文件的长度
                    <Type></Type> // 录像文件的类型,可选值：ALL，MOTION，ALARM,NRECORD,MANRECORD
                    <ChannelID></ChannelID> // 通道 ID
                </RecordStruct>
            </Record>
        </body>
     */

    public RequestData data;

    public QueryRecords() {
        data = new RequestData();
    }

    public static class RequestData {
        /**
         * Need is a string, so the 1 or 0 selector goes out as text. Every field here reaches
         * toXml unchecked, including null ones.
         */
        public static class Body {
            // 查询录像的开始时间,格式yyyymmddhhmmss,要求 在最后录像时间后或者等于的范围内「要求长度：14 ≤ x ≤ 14」
            public String BeginTime;
            // 查询录像的结束时间，格式yyyymmddhhmmss「要求长度：14 ≤ x ≤ 14」
            public String EndTime;
            // 通道 ID 大于 0，视频通道的 ChannelID 则从 1 开始，音频通道从1000 开始，串口通道从 2000 开始「要求长度：1 ≤ x ≤ 5」
            public String ChannelID;
            // 类型,可选值：ALL，MOTION，ALARM,NRECORD,MANRECORD「要求长度：3 ≤ x ≤ 10」
            public String Type;
            // 1：以生成能播放的cvt文件的真实路径返回，0：为源文件的路径
            public String Need;
        }


        // default values
        final public String METHOD = "POST";
        final public String CMD = "records";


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
        return new QueryRecords.Response();
    }

    public static class ResponseData {
        public int RecordNum; // 录像文件个数
        public static class RecordStructElement {
            public String Filename; // 录像文件名，最长为64字节，Filename最后一个值为“_”前面为cvt文件名，cvt格式的文件是直接生成的能播放的文件
            public String BeginTime; // 录像文件的开始时间
            public String EndTime; // 录像文件的结束时间
            public String Type; // 录像文件的类型,可选值：ALL，MOTION，ALARM,NRECORD,MANRECORD
            /**
             * An int tops out at 2147483647, which is 2^31 − 1.
             */
            public int FileLength; // 录像文件的长度
            public String ChannelID; // 通道 ID
        }

        /**
         * The list starts empty, so a constructed ResponseData never holds a null list. RecordNum
         * and the list's size come from separate elements, and nothing here checks that they
         * agree.
         */
        public List<RecordStructElement> Record = new ArrayList<>();
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();

            String xml = Utils.getSubString(getBody(), "<body>", "</body>");
            if (xml != null) {
                // fromXml decodes the full body text. When getSubString returns null, data is not
                // assigned and stays null.
                data = hsx.fromXml(getBody(), ResponseData.class);
            }
        }
    }
}
