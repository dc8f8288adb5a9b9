/*
 * Places a new order. Callers fill data with device, channel, amount, currency, customer and card
 * or token fields, add one GoodListElement per item to goodList, and call build(). build()
 * serialises the whole object as JSON for strategy.order.CloudStorageOrderCreate. The reply is
 * parsed into ResponseData, whose single orderNo field is the kind of value the other order and
 * pay requests in this code take as input.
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
购买服务的下单
CMD:strategy.order.CloudStorageOrderCreate
VER:1579062
*/
public class CloudStorageOrderCreate extends SaasApiRequest {
    /**
    支付类型
    */
    public static class RequestData {
        public String deviceId;
        public int payAppId;
        /**
         * orderAmount is a double, so Gson writes it as a JSON number with a fractional part; 10
         * is sent as 10.0. An unset amount is sent as 0.0 rather than left out.
         */
        public double orderAmount;
        public String currency;
        public String currencySymbol;
        public String channelId;
        public String customerFullName;
        public String customerEmail;
        public String customerPhoneNumber;
        public String customerAddress;
        public String customerCity;
        public String customerState;
        public String customerCountry;
        public String customerZipcode;
        public String customerComplement;
        public String customerNeighborhood;
        public String customerNumber;
        public String itemName;
        public String language;
        public String returnUrl;
        public String cancelUrl;
        public String customerCPF;
        public String receiptEmail;
        public String encryptedCardNumber;
        public String encryptedExpiryYear;
        public String encryptedExpiryMonth;
        public String encryptedSecurityCode;
        public String billAddress;
        public String stripeToken;
        public String orderTimestamp;
        public String autoRenewalStatus;
        public String localOrderTime;
        public String failBalanceOrderNo;
        /**
         * goodList starts as an empty list rather than null. A request with no items is therefore
         * sent as "goodList":[], and callers can add to it without a null check.
         */
        public List<GoodListElement> goodList = new ArrayList<>();

        /**
         * Gson writes all three fields of each element. goodId and goodNum are ints, so they are
         * sent as 0 when not set, while a null goodName is left out.
         */
        public static class GoodListElement {
            public int goodId;
            public String goodName;
            public int goodNum;
        }
    }

    public static class ResponseData {
        public String orderNo;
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
        // Every field of data is read at this moment, so changes made to data after build()
        // returns are not in this payload. Null String fields are omitted under Gson's default
        // settings.
        return buildSaasApi("strategy.order.CloudStorageOrderCreate", gson.toJson(data), "1579062");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
