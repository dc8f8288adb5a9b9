/*
 * Asks strategy.pay.CloudStoragePaypalJumpUrlGet for a redirect URL for the order in data.orderNo.
 * The parsed Response exposes it as data.paypalJumpUrl.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
获取PAYPAL的跳转Url
CMD:strategy.pay.CloudStoragePaypalJumpUrlGet
VER:999009
*/
public class CloudStoragePaypalJumpUrlGet extends SaasApiRequest {
    /**
    订单ID
    */
    public static class RequestData {
        public String orderNo;
    }

    public static class ResponseData {
        /**
         * This is null when the reply has no paypalJumpUrl key. data itself stays null if the
         * reply could not be parsed, so callers need both checks before using the URL.
         */
        public String paypalJumpUrl;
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
        return buildSaasApi("strategy.pay.CloudStoragePaypalJumpUrlGet", gson.toJson(data), "999009");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
