/*
 * Builds one remote call that submits a device channel, an order number and a list of strategy
 * entries, and reads back an operation id. The caller fills data, then build serializes it with
 * Gson and passes it to buildSaasApi under a fixed method name. createResponse supplies the
 * matching Response, whose parseData maps the reply JSON onto ResponseData.
 */
package com.telberen.client.api.strategy.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreateStorageForMixCloud extends SaasApiRequest {

    /**
     * Gson uses field names as JSON keys, so renaming any field here or in the nested classes
     * changes the payload.
     */
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String orderNo;
        /**
         * Starts as an empty list, so a request with no entries sends [] instead of leaving the
         * key out.
         */
        public List<StrategyListElement> strategyList = new ArrayList<>();

        public static class StrategyListElement {
            public String strategyId;
            public String serviceTime;
            public String recordSaveDays;
            public String num;
            /**
             * Every entry field is a String, so number-like values go out quoted.
             */
            public String streamType;
        }
    }

    public static class Response extends SaasApiResponse{

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObj) {
            Gson gson = new Gson();
            try {
                // On a parse error the trace is printed and data stays null.
                data = gson.fromJson(jsonObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {

        public String operationId;

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();

        // With Gson's default settings, null String fields are dropped, so an unset deviceId or
        // orderNo is absent from the payload rather than sent as null.
        return buildSaasApi("strategy.cloud.CreateStorageForMixCloud", gson.toJson(data), "1348000");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
