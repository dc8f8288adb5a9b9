/*
 * Queries a list of per-channel link counts through the ag.operate.GetDeviceChnLinkNum call, with
 * no request parameters. build() sends the Gson form of a RequestData that holds only a
 * placeholder. parseData maps the reply's linkages array into LinkagesElement entries, each
 * pairing a device and channel with num and maxNum.
 */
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
获取设备通道的联动数量
 */
public class GetDeviceChnLinkNum extends SaasApiRequest {
    public GetDeviceChnLinkNum.RequestData data = new GetDeviceChnLinkNum.RequestData();
    @Override
    public boolean build() {
        Gson gn = new Gson();
        // With only _nouse present, the body is always {"_nouse":0}.
        return buildSaasApi("ag.operate.GetDeviceChnLinkNum", gn.toJson(data), "788543");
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

        /*Name	JSON	Type M/O	Description
        data.* -	M	包含应用程序请求的数据*/
        public int _nouse;
    }

    /*
{    "code": 0,    "msg": "string",    "data": { "linkages": [
                                                   { "deviceId": "string", "channelId": "string", "num": 0,
                                                                                                      "maxNum": 0}  ]} }*/
    public static class Response extends SaasApiResponse {
        public GetDeviceChnLinkNum.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {

                data = gn.fromJson(json.toString(), GetDeviceChnLinkNum.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }



    }

    public static class ResponseData {
        /**
         * Empty when the reply has no linkages key. Each element maps one object of that array, in
         * array order.
         */
        public List<LinkagesElement> linkages = new ArrayList<LinkagesElement>();

        public static class LinkagesElement {
            public String deviceId;
            public String channelId;
            public int num;
            /**
             * num and maxNum default to 0 when absent, so a missing maxNum cannot be told apart
             * from a real 0 here.
             */
            public int maxNum;
        }
    }
}
