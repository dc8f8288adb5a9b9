/*
 * Reports an operation on one advertisement as the advertisement.message.StartUpAdvertOperate call
 * and parses an empty reply. Its request shape and third buildSaasApi argument match
 * OperateAdvertisement. build() serializes data with Gson, and parseData fills a ResponseData that
 * holds only a placeholder.
 */
package com.telberen.client.api.advertisement.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
开机广告操作响应
 */
public class StartUpAdvertOperate extends SaasApiRequest {
    public StartUpAdvertOperate.RequestData data = new StartUpAdvertOperate.RequestData();

    @Override
    public boolean build() {
        Gson gn = new Gson();
        return buildSaasApi("advertisement.message.StartUpAdvertOperate", gn.toJson(data), "1322515");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /*
    data.*	        json	必选	Y	包含应用程序请求的数据
     */
    public static class RequestData{

        /*
        data.advertisementId	long	是	广告id
        data.operation	string	是	操作类型
         */
        public long advertisementId;
        /**
         * advertisementId is a primitive and is always serialized, as 0 when not set. A null
         * operation is left out of the JSON.
         */
        public String operation;
    }
    /*
    {
   "code": 0,
   "msg": "string",
   "data": { }
}
     */
    public static class Response extends SaasApiResponse {
        public StartUpAdvertOperate.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {
                // A parse failure is only printed, which leaves data null.
                data = gn.fromJson(json.toString(), StartUpAdvertOperate.ResponseData.class);

            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }


    }


    public static class ResponseData {
        public int _nouse;
    }
}
