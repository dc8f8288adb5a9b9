/*
 * Submits new billing details for a device and channel through strategy.pay.UpdateCustomerCard,
 * with billAddress, receiptEmail and stripeToken as the card data. The reply holds an
 * updateCustomerKey, which is the sole request field of UpdateCustomerStatusGet, so the status
 * request follows this one.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
修改CustomerCard
CMD:strategy.pay.UpdateCustomerCard
VER:1349650
*/
public class UpdateCustomerCard extends SaasApiRequest {
    /**
    关联渠道号
    关联设备ID
    */
    public static class RequestData {
        public String channelId;
        public String deviceId;
        public String billAddress;
        public String receiptEmail;
        /**
         * Gson omits any of these Strings that is null. The payload may then carry only the IDs
         * and whichever other fields are set.
         */
        public String stripeToken;
    }

    public static class ResponseData {
        /**
         * This is null when the reply lacks the key. When parsing fails, data is null instead, so
         * check data first.
         */
        public String updateCustomerKey;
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
        return buildSaasApi("strategy.pay.UpdateCustomerCard", gson.toJson(data), "1349650");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
