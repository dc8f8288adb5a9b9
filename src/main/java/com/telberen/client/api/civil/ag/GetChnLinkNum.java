/*
 * Sends civil.ag.GetChnLinkNum and reads back a list of linkage counts, each tying a channelId and
 * deviceId to a num and an isExceed flag. The call takes no real parameters, since its RequestData
 * holds only _nouse.
 */
package com.telberen.client.api.civil.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetChnLinkNum extends CivilApiRequest {


    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.ag.GetChnLinkNum", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetChnLinkNum.Response();
    }

    public static class Response extends CivilApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // bad json, just leave data = null;
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {

        public List<LinkagesElement> linkages = new ArrayList<LinkagesElement>();
        public static class LinkagesElement {
            public String channelId;
            public String deviceId;
            /**
             * Gson matches the JSON key isExceed exactly to this field name. A missing key leaves
             * it false, and a missing num leaves 0.
             */
            public boolean isExceed;
            public int num;
        }


    }

    public static class RequestData {
        /**
         * Being a primitive, _nouse is always serialized, so build() sends {"_nouse":0} unless it
         * is changed.
         */
        public int _nouse;
    }



}
