package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
获取联动信息接口
 */
public class GetApLinkages extends SaasApiRequest {
    public GetApLinkages.RequestData data = new GetApLinkages.RequestData();
    @Override
    public boolean build() {
        Gson gn = new Gson();
        return buildSaasApi("ag.operate.GetApLinkages", gn.toJson(data), "822201");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    /*
*data.*	        json	必选	Y	包含应用程序请求的数据
*意义*：参数对象
 */
    public static class RequestData{

        /*
        Name	JSON	Type	M/O	Description
        data.* -	M	包含应用程序请求的数据
        设备id data.deviceId	string	M	设备id
        通道号 data.apId	string	M	通道号*/
        public String deviceId;
        /**
         * A null deviceId or apId is omitted from the request JSON.
         */
        public String apId;
    }

    /*
{
    "code": 0,
    "msg": "string",
    "data": { "linkages": [
    { "linkDeviceId": "string",  "linkChannelId": "string", "hasPreset": 0
    }  ] } }*/
    public static class Response extends SaasApiResponse {
        public GetApLinkages.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {
                // A parse failure only prints the trace, and data stays null.
                data = gn.fromJson(json.toString(), GetApLinkages.ResponseData.class);

            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }


    }


    /**
     * A missing linkages key keeps the empty list, while an explicit JSON null makes it null.
     */
    public static class ResponseData {
        // JSON    Type M/O Description    data.linkages - M 参数对象
        public List<LinkagesElement> linkages = new ArrayList<LinkagesElement>();

        /**
         * Separate from DelApLinkages.RequestData.LinkagesElement even though two key names match,
         * since only this one has hasPreset.
         */
        public static class LinkagesElement {
            // 联动的设备列表 data.linkages.#.*	list	M	联动的设备列表
            // 联动设备的ID data.linkages.linkDeviceId	string	M	联动设备的ID
            // 联动通道号 data.linkages.linkChannelId	string	M	联动通道号
            // 有无预置位 data.linkages.hasPreset	int	M	0 无 1 有
            public String linkDeviceId;
            public String linkChannelId;
            /**
             * Absent reads as 0, the same as the documented "none".
             */
            public int hasPreset;
        }

    }
}
