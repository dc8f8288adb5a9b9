/*
 * Fetches one order's details by orderNo through strategy.order.CloudStorageOrderDetailGet.
 * parseData maps the reply onto ResponseData: amounts, payment app and name, times, status flags,
 * the device ID, and a goodList of purchased items. The request has a single field, and everything
 * else flows one way from the server JSON into data through Gson.
 */
package com.telberen.client.api.strategy.order;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
获取设备订单详情信息
CMD:strategy.order.CloudStorageOrderDetailGet
VER:1548593
*/
public class CloudStorageOrderDetailGet extends SaasApiRequest {
    /**
    订单ID
    */
    public static class RequestData {
        public String orderNo;
    }

    public static class ResponseData {
        public String apiKey;
        public String orderNo;
        public String channelId;
        public double orderAmount;
        public String currency;
        public String currencySymbol;
        public int payAppId;
        public String payName;
        /**
         * isFailBalance and isLatestOrder are ints, not booleans, so each reads as 0 when the
         * reply leaves it out.
         */
        public int isFailBalance;
        public String createTime;
        public String autoCancelTime;
        public int orderStatus;
        public String autoRenewalStatus;
        public String deviceId;
        /**
         * The field initialiser runs when Gson builds ResponseData through its no-argument
         * constructor. A reply without a goodList key therefore leaves an empty list instead of
         * null.
         */
        public List<GoodListElement> goodList=new ArrayList<>();
        public int isLatestOrder;

        public static class GoodListElement {
            public int remainDay;
            public int goodId;
            public double goodAmount;
            public String goodName;
            /**
             * salePrice is declared as a String, while goodAmount and mktPrice are doubles. It
             * keeps the text the server sends, and a numeric JSON value is stored in its text
             * form.
             */
            public String salePrice;
            public double mktPrice;
            public String labelImg;
            public String mainImg;
            public int goodNum;
            public int serviceTime;
            public int goodTypeId;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.order.CloudStorageOrderDetailGet", gson.toJson(data), "1548593");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
