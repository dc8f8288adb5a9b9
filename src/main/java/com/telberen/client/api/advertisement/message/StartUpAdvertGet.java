/*
 * Fetches a list of advertisement entries through the advertisement.message.StartUpAdvertGet call.
 * Each entry has a picture, link, logo, title, start and end values and a countdown. The request
 * carries only a placeholder: build() serializes it with Gson, and parseData maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.advertisement.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
获得开机广告接口
 */
public class StartUpAdvertGet extends SaasApiRequest {
    public StartUpAdvertGet.RequestData data = new StartUpAdvertGet.RequestData();

    @Override
    public boolean build() {
        Gson gn = new Gson();
        return buildSaasApi("advertisement.message.StartUpAdvertGet", gn.toJson(data), "1359398");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /*
    data.*	        json	必选	Y	包含应用程序请求的数据
     */
    public static class RequestData{

        public int _nouse;
    }
    /*
    {
   "code": 0,
   "msg": "string",
    "data": {
    "advertisement": [ { "advertId": 1,
    "advertPicUrl": "string",  "advertUrl": "string",
                  "startTime": 1364976169623, "endTime": 1364976169699,
                  "logoPicUrl": "string",  "title": "string",
                  "countDown": 5
     }   ]    }
   }
     */
    public static class Response extends SaasApiResponse {
        public StartUpAdvertGet.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {
                data = gn.fromJson(json.toString(), StartUpAdvertGet.ResponseData.class);

            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }


    }


    public static class ResponseData {
        /**
         * Stays an empty list when the reply has no advertisement key. Callers can iterate it
         * without a null check, unless parsing failed and data itself is null.
         */
        public List<AdvertisementElement> advertisement = new ArrayList<AdvertisementElement>();

        public static class AdvertisementElement {
            public long advertId;
            public String advertPicUrl;
            public String advertUrl;
            /**
             * Values such as 1364976169623 in the sample reply exceed the int range, so startTime
             * and endTime are long.
             */
            public long startTime;
            public long endTime;
            public String logoPicUrl;
            public String title;
            /**
             * Read as a plain int; the sample reply shows 5.
             */
            public int countDown;
        }


    }
}
