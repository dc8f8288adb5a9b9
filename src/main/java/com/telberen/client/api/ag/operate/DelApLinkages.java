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
删除联动接口
 */
public class DelApLinkages extends SaasApiRequest {
    public DelApLinkages.RequestData data = new DelApLinkages.RequestData();
    @Override
    public boolean build() {
        Gson gn = new Gson();
        // Same third argument as DeleteAPDevice.
        return buildSaasApi("ag.operate.DelApLinkages", gn.toJson(data), "788045");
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

        /*data.* - M	包含应用程序请求的数据
             设备ID data.deviceId	string	M	设备ID
             通道号 data.apId	string	M	通道号
             联动的设备列表 data.linkages.#.*	list	M	联动的设备列表
             联动设备的ID data.linkages.linkDeviceId	string	M	联动设备的ID
             联动通道号 data.linkages.linkChannelId	string	M	联动通道号*/
        public String deviceId;
        public String apId;
        /**
         * This list starts empty, so with nothing added Gson still writes "linkages":[]; a null
         * list would be left out.
         */
        public List<LinkagesElement> linkages = new ArrayList<LinkagesElement>();


        public static class LinkagesElement{
            public String linkDeviceId;
            /**
             * These key names match GetApLinkages' reply elements, but that is a separate class
             * with hasPreset, so its entries must be copied field by field.
             */
            public String linkChannelId;
        }
    }

    /*
{    "code": 0,    "msg": "string",    "data": { }  }*/
    public static class Response extends SaasApiResponse {
        public DelApLinkages.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {

                // On a parse failure data stays null.
                data = gn.fromJson(json.toString(), DelApLinkages.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }



    }

    public static class ResponseData {
        /**
         * Placeholder for the empty reply data.
         */
        public int _nouse;
    }
}
