/*
 * Submits payment again for an existing order through strategy.order.CloudStorageOrderRepay.
 * Callers set data.orderNo plus the same amount, customer and card or token fields the create
 * request uses, but no goods list, and then call build(). The reply maps onto a ResponseData that
 * holds a single orderNo.
 */
package com.telberen.client.api.strategy.order;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
购买服务
CMD:strategy.order.CloudStorageOrderRepay
VER:1579062
*/
public class CloudStorageOrderRepay extends SaasApiRequest {
    /**
    支付类型
    */
    public static class RequestData {
        /**
         * orderNo names the order being paid again. If it is left null, Gson omits the key, and
         * the payload carries no order reference at all.
         */
        public String orderNo;
        public int payAppId;
        /**
         * Gson writes this double as a JSON number such as 19.9. An unset amount is sent as 0.0
         * rather than omitted.
         */
        public double orderAmount;
        public String currency;
        public String currencySymbol;
        public String channelId;
        public String deviceId;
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
        // The JSON is built from data at this moment. Edits made to data afterwards only reach a
        // payload through another build() call.
        return buildSaasApi("strategy.order.CloudStorageOrderRepay", gson.toJson(data), "1579062");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
