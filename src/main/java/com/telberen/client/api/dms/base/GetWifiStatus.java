/*
 * Fetches a device's Wi-Fi state: an enable flag and a list of visible networks with name, auth
 * type, link status, signal strength and BSSID. build() composes "GET /device/<devId>/wifi", plus
 * data.optional as a segment when non-null. It wraps the placeholder Body in XML and passes both
 * to buildDmsApi; devId has to be set beforehand. createResponse() returns the Response whose
 * parse() has HSxml decode the reply into ResponseData, which models the nested networks as the
 * WLan list of WLanStructElement.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GetWifiStatus extends DmsApiRequest {
    /*
        Response body xml:
        <body>
            <Enable></Enable> // enable or disable
            <WLan count="2"> // count指WLAN列表的个数，每次查询wifi时，设备更新wifi列表与app原来查询的wifi列表合并后，再随机展示连接状态更新count个Intensity，WLAN最多返回现场查询到的所有wifi列表个数
                <WLanStruct> // 设备wifi存在更新，程序部门成员断电后wifi消失
                    <SSID></SSID> // wifi名称
                    <Auth></Auth> // wifi加密方式，MULTI-WPA/WPA/WEP/OPEN
                    <LinkStatus></LinkStatus> // 0：表示空闲可连接wifi，1：表示当前连接wifi，2：表示wifi已连接状态
                    <Intensity></Intensity> // wifi连接信号强度
                    <BSSID></BSSID> // 物理地址，无规律变化，与SSID名一一对应，设备
                </WLanStruct>
            </WLan>
        </body>
     */

    public RequestData data;

    public GetWifiStatus() {
        data = new RequestData();
    }

    public static class RequestData {
        public static class Body {
            public int _nouse;
        }


        // default values
        final public String METHOD = "GET";
        final public String CMD = "wifi";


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
        return new GetWifiStatus.Response();
    }

    public static class ResponseData {
        public boolean Enable; // enable or disable
        public static class WLanStructElement {
            public String SSID; // wifi名称
            public String Auth; // wifi加密方式，MULTI-WPA/WPA/WEP/OPEN
            /**
             * LinkStatus and Intensity are ints, while SSID, Auth and BSSID stay as text.
             */
            public int LinkStatus; // 0：表示空闲可连接wifi，1：表示当前连接wifi，2：表示wifi已连接状态
            public int Intensity; // wifi连接信号强度
            public String BSSID; // 物理地址，无规律变化，与SSID名一一对应，设备
        }

        /**
         * The list starts empty, so a ResponseData made by its constructor never has a null WLan.
         * No field holds the count attribute from the reply, so the number of networks read is
         * WLan.size().
         */
        public List<WLanStructElement> WLan = new ArrayList<>();
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();

            String xml = Utils.getSubString(getBody(), "<body>", "</body>");
            // When the body span is missing, data stays null rather than becoming an empty
            // ResponseData, so check it before reading WLan.
            if (xml != null) {
                data = hsx.fromXml(getBody(), ResponseData.class);
            }
        }
    }
}
