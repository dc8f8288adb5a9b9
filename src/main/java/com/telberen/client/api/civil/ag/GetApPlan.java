/*
 * Queries civil.ag.GetApPlan for one apId and deviceId and reads back an apEnable int and a list
 * of rules. Each rule has beginTime, endTime and period strings. Gson serializes data in build()
 * and deserializes the reply in parseData.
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

/**
 * 查询智能设备布防时间段
 */
public class GetApPlan extends CivilApiRequest {


    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.ag.GetApPlan", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetApPlan.Response();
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

        /**
         * A primitive int, so a reply without apEnable leaves it at 0, which cannot be told apart
         * from a 0 that was actually sent.
         */
        public int apEnable;
        public List<RulesElement> rules = new ArrayList<RulesElement>();
        public static class RulesElement {
            /**
             * Times and period are kept as the strings the reply carries, and no parsing or range
             * check is done here.
             */
            public String beginTime;
            public String endTime;
            public String period;
        }

    }



    public static class RequestData {


        public String apId;
        public String deviceId;



    }


}
