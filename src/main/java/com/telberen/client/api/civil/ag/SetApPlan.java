/*
 * Sends civil.ag.SetApPlan with an apId, a deviceId and a list of rules. Each rule is a beginTime,
 * endTime and period string, the same shape GetApPlan reads back. The reply parses into a
 * ResponseData holding only _nouse.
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
 * 设置智能设备布防时间段
 */
public class SetApPlan extends CivilApiRequest {


    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The rules list is written into the JSON text here, so rules added after build() are not
        // part of it.
        return buildCivilApi("civil.ag.SetApPlan", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new SetApPlan.Response();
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
        public int _nouse;
    }

    public static class RequestData {
        public String apId;
        public String deviceId;
        /**
         * Starts empty, so build() with no rules added sends "rules":[]. Rules are sent in list
         * order, and duplicates are sent as they are.
         */
        public List<RulesElement> rules = new ArrayList<RulesElement>();
        public static class RulesElement {
            public String beginTime;
            public String endTime;
            public String period;
        }
    }


}
