/*
 * Lists cloud service orders through strategy.order.CloudStorageOrderListGet. The request carries
 * only the _nouse placeholder. The reply is mapped into a list of orders, each with its own list
 * of goods, so callers walk data.orderList and then each order's goodList.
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
获取云服务订单
CMD:strategy.order.CloudStorageOrderListGet
VER:1548593
*/
public class CloudStorageOrderListGet extends SaasApiRequest {
    /**
     * _nouse is a primitive int, so Gson always writes it and the payload is {"_nouse":0} unless a
     * caller sets it.
     */
    public static class RequestData {
        // nouse的请求数据
        public int _nouse;
    }

    public static class ResponseData {
        /**
         * orderList starts as an empty list. A reply without orderList leaves it empty rather than
         * null, so iterating it needs no null check.
         */
        public List<OrderListElement> orderList=new ArrayList<>();

        public static class OrderListElement {
            public String deviceId;
            public String orderNo;
            public String channelId;
            public double orderAmount;
            public String currency;
            public String currencySymbol;
            public int payAppId;
            public String payName;
            public String createTime;
            public String apiKey;
            public int orderStatus;
            public String autoRenewalStatus;
            /**
             * Each parsed order gets its own list instance from this initialiser. A missing
             * goodList in one order leaves that order with an empty list without affecting the
             * others.
             */
            public List<GoodListElement> goodList=new ArrayList<>();

            public static class GoodListElement {
                public int goodId;
                public double goodAmount;
                public String goodName;
                /**
                 * Here salePrice is a double, so a numeric JSON value is kept as a number. The
                 * element type in the detail request declares salePrice as a String instead.
                 */
                public double salePrice;
                public double mktPrice;
                public String labelImg;
                public String mainImg;
                public int goodNum;
                public int remainDay;
                public int serviceTime;
                public int goodTypeId;
            }
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // If any order or good fails to parse, the whole call throws before the
                // assignment. data is then left unchanged rather than partly filled.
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
        return buildSaasApi("strategy.order.CloudStorageOrderListGet", gson.toJson(data), "1548593");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
